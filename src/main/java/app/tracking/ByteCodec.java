package app.tracking;

/**
 * The encryptor handed to the analytics SDK. The SDK here is a stand-in that sends nothing, so
 * the data passes through as it is.
 */
public class ByteCodec {
    public static byte[] encrypt(byte[] data, int length) {
        return data;
    }
}

/*
 * Small stream helpers plus little-endian conversions between byte arrays and unsigned or long
 * values.
 */
package app.zip;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    private static int EOF = -1;

    /**
     * Nulls are ignored and a failing close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the byte count; neither stream
     * is closed here.
     */
    public static long copy(InputStream is, OutputStream os) throws IOException {
        long total = 0;
        byte[] buffer = new byte[4096];
        int n = 0;
        while (EOF != (n = is.read(buffer))) {
            os.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    public static final int readUnsignedShort(byte[] data, int offset) {
        int b0 = toUnsigned(data[offset + 0]);
        int b1 = toUnsigned(data[offset + 1]);

        // Low byte first: bytes 0x34, 0x12 give 0x1234.
        return b0 | (b1 << 8);
    }

    public static final long readUnsignedInt(byte[] data, int offset) {
        long s0 = readUnsignedShort(data, offset);
        long s1 = readUnsignedShort(data, offset + 2);

        // Two shorts, lower one first, combined into a value from 0 to 0xFFFFFFFF held in a long,
        // so the top bit is not a sign.
        return s0 | (s1 << 16) & 0xffffffffL;
    }

    public static final long readLong(byte[] data, int offset) {
        long l0 = readUnsignedInt(data, offset);
        long l1 = readUnsignedInt(data, offset + 4);

        // Four low bytes then four high bytes; the top bit of the result can be the sign.
        return l0 | (l1 << 32);
    }

    public static int toUnsigned(byte b) {
        return (b & 0xff);
    }

    public static void writeLong(byte[] buffer, int i, long value) {
        // Least significant byte first, matching readLong.
        buffer[i++] = (byte) ((value >>> 0) & 0xFF);
        buffer[i++] = (byte) ((value >>> 8) & 0xFF);
        buffer[i++] = (byte) ((value >>> 16) & 0xFF);
        buffer[i++] = (byte) ((value >>> 24) & 0xFF);
        buffer[i++] = (byte) ((value >>> 32) & 0xFF);
        buffer[i++] = (byte) ((value >>> 40) & 0xFF);
        buffer[i++] = (byte) ((value >>> 48) & 0xFF);
        buffer[i] = (byte) ((value >>> 56) & 0xFF);

    }

    public static void writeShort(byte[] buffer, int i, int value) {
        buffer[i++] = (byte) ((value >>> 0) & 0xFF);
        buffer[i] = (byte) ((value >>> 8) & 0xFF);
    }
}

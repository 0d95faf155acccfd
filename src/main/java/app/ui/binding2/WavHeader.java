/*
 * Assembles the 44-byte header of a canonical WAV file for 16-bit PCM audio, writing each
 * multi-byte field little-endian by masking successive 8-bit shifts. Sizes and rates are not
 * derived here, so the caller must keep them consistent: riffChunkSize is numPcmBytes + 36 and
 * byteRate is sampleRate × numChannels × 2.
 */
package app.ui.binding2;

public class WavHeader {
    /**
     * Length of the PCM fmt body: format 2 + channels 2 + sample rate 4 + byte rate 4 + block
     * align 2 + bits 2 = 16 bytes.
     */
    private static final int FMT_CHUNK_SIZE = 16;

    public static byte[] buildHeader(long numPcmBytes, long riffChunkSize, long sampleRate, int numChannels, long byteRate) {
        // Example: 16000 Hz mono gives byteRate 32000, sampleRate bytes 0x80 0x3E 0x00 0x00, and
        // block align 2; channel count and block align keep only their low byte, and bits above 32
        // in any long are dropped.
        return new byte[]{
                (byte) 'R',
                (byte) 'I',
                (byte) 'F',
                (byte) 'F',
                // riff chunk size
                (byte) (riffChunkSize & 0xff),
                (byte) ((riffChunkSize >> 8) & 0xff),
                (byte) ((riffChunkSize >> 16) & 0xff),
                (byte) ((riffChunkSize >> 24) & 0xff),
                (byte) 'W',
                (byte) 'A',
                (byte) 'V',
                (byte) 'E',
                // fmt
                (byte) 'f',
                (byte) 'm',
                (byte) 't',
                (byte) ' ',
                // fmt chunk size
                (byte) (FMT_CHUNK_SIZE & 0xff),
                (byte) ((FMT_CHUNK_SIZE >> 8) & 0xff),
                (byte) ((FMT_CHUNK_SIZE >> 16) & 0xff),
                (byte) ((FMT_CHUNK_SIZE >> 24) & 0xff),
                // 1 for PCM
                (byte) (1 & 0xff),
                (byte) ((1 >> 8) & 0xff),
                // num channels
                (byte) (numChannels & 0xff),
                0,
                // sample rate
                (byte) (sampleRate & 0xff),
                (byte) ((sampleRate >> 8) & 0xff),
                (byte) ((sampleRate >> 16) & 0xff),
                (byte) ((sampleRate >> 24) & 0xff),
                // byte rate
                (byte) (byteRate & 0xff),
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                // byte per sample
                (byte) (numChannels * 2),
                0,
                // bits per sample
                (byte) (16 & 0xff),
                (byte) ((16 >> 8) & 0xff),
                (byte) 'd',
                (byte) 'a',
                (byte) 't',
                (byte) 'a',
                // data size
                (byte) (numPcmBytes & 0xff),
                (byte) ((numPcmBytes >> 8) & 0xff),
                (byte) ((numPcmBytes >> 16) & 0xff),
                (byte) ((numPcmBytes >> 24) & 0xff)
        };
    }
}

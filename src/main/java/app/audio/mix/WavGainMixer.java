package app.audio.mix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Rewrites file1 in place; file2 is opened read-write but only read.
 */
public class WavGainMixer {

    // Scales little-endian 16-bit PCM samples in place, clamping them to the short range.
    private static void scaleSamples(byte[] buf,int len, float gain) {
        for (int i = 0; i < len; i += 2) {
            short sample = (short) ((buf[i]&0xff) | (buf[i+1]&0xff)<<8);
            int temp = (int)(sample*gain);
            if(sample<0) temp = Math.max(temp, Short.MIN_VALUE);
            else temp = Math.min(temp, Short.MAX_VALUE);
            buf[i] = (byte)(temp & 0xff);
            buf[i+1] = (byte)(temp>>>8 & 0xff);
        }
    }

    // Applies gain1 to the samples of file1 in place; if file2 is given, its samples scaled by gain2 are added into file1.
    public static void mixAudioFiles(File file1, float gain1, boolean isStandardHeader, File file2, final float gain2) throws IOException {
        RandomAccessFile raf1 = new RandomAccessFile(file1, "rw");
        byte[] buffer = new byte[1024 * 4];
        int read1;

        // Sample data starts after the header: 44 bytes for a standard header, otherwise 56.
        final int offset1 = isStandardHeader? 44: 56;
        raf1.seek(offset1);
        while ((read1 = raf1.read(buffer)) > 1) {
            // An odd read would split a 16-bit sample, so the last byte is left in the file and
            // read again on the next pass, where a lone last byte ends the loop.
            if((read1&1)==1) {
                read1--;
                raf1.seek(raf1.getFilePointer() - 1);
            }
            scaleSamples(buffer, read1, gain1);
            // Step back over the bytes just read so the scaled samples overwrite them.
            raf1.seek(raf1.getFilePointer() - read1);
            raf1.write(buffer, 0, read1);
        }
        if(file2 != null) {
            // Byte difference between the two sample areas; offset is half of it, so a shorter
            // file2 lands in the middle of file1. For example, 2000 and 1000 data bytes give
            // offset 500, mixing into bytes 500 to 1499.
            int diff1To2 = (int) (file1.length() - offset1 - (file2.length() - 44));
            int offset;
            int remain = (int) file2.length() - 44;
            if ((remain & 1) == 1) {
                remain--;
            }
            if (diff1To2 <= 0) {
                offset = 0;
                // When file2 is as long as file1 or longer, only file1's span is mixed and the
                // rest of file2 is dropped.
                remain = (int) file1.length() - offset1;
            } else {
                // Kept even, so the two files' samples line up.
                offset = diff1To2 / 2 & ~1;
            }

            RandomAccessFile raf2 = new RandomAccessFile(file2,"rw");
            raf2.seek(44);

            byte[] buffer2 = new byte[remain];
            raf2.readFully(buffer2);
            scaleSamples(buffer2, remain, gain2);

            long p = offset1 + offset;
            raf1.seek(p);
            byte[] buffer1 = new byte[remain];
            raf1.readFully(buffer1);

            // Adds the 16-bit samples, clamped to the short range.
            for (int i = 0; i + 1 < remain; i += 2) {
                int sum = (short) ((buffer1[i] & 0xff) | (buffer1[i + 1] & 0xff) << 8)
                        + (short) ((buffer2[i] & 0xff) | (buffer2[i + 1] & 0xff) << 8);
                sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                buffer1[i] = (byte) (sum & 0xff);
                buffer1[i + 1] = (byte) (sum >> 8 & 0xff);
            }
            raf1.seek(p);
            raf1.write(buffer1);
            raf2.close();
        }
        raf1.close();
    }
}

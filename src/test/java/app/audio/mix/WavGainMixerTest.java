package app.audio.mix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class WavGainMixerTest {

    private static File wav(int header, short... samples) throws IOException {
        ByteBuffer bytes = ByteBuffer.allocate(header + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
        bytes.position(header);
        for (short s : samples) {
            bytes.putShort(s);
        }
        File file = File.createTempFile("mix", ".wav");
        Files.write(file.toPath(), bytes.array());
        return file;
    }

    private static short[] read(File file, int header) throws IOException {
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        bytes.position(header);
        short[] samples = new short[bytes.remaining() / 2];
        bytes.asShortBuffer().get(samples);
        return samples;
    }

    @Test
    public void samplesAreAddedWithCarryAndClampedToSixteenBits() throws IOException {
        File voice = wav(56, (short) 255, (short) 30000, (short) -30000, (short) 100);
        File background = wav(44, (short) 1, (short) 10000, (short) -10000, (short) -300);
        WavGainMixer.mixAudioFiles(voice, 1f, false, background, 1f);
        assertEquals(256, read(voice, 56)[0]);
        assertEquals(Short.MAX_VALUE, read(voice, 56)[1]);
        assertEquals(Short.MIN_VALUE, read(voice, 56)[2]);
        assertEquals(-200, read(voice, 56)[3]);
    }

    @Test
    public void gainsScaleAndAShorterBackgroundSitsInTheMiddleOnWholeSamples() throws IOException {
        File voice = wav(56, (short) 1000, (short) 1000, (short) 1000, (short) 1000, (short) 1000, (short) 1000);
        File background = wav(44, (short) 400);
        WavGainMixer.mixAudioFiles(voice, 0.5f, false, background, 0.5f);
        short[] mixed = read(voice, 56);
        assertEquals(500, mixed[0]);
        assertEquals(700, mixed[2]);
        assertEquals(500, mixed[3]);
    }

    @Test(timeout = 10000)
    public void anOddLastByteEndsTheGainPass() throws IOException {
        File voice = wav(44, (short) 1000, (short) -1000);
        Files.write(voice.toPath(), new byte[] {7}, StandardOpenOption.APPEND);
        WavGainMixer.mixAudioFiles(voice, 0.5f, true, null, 1f);
        assertEquals(500, read(voice, 44)[0]);
        assertEquals(-500, read(voice, 44)[1]);
    }
}

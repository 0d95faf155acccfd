package app.voice;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Test helper: sounds made with sox / espeak-ng, a microphone fed from them, WAV reading. */
public final class Audio {
    private Audio() {
    }

    /** Runs a command (sox, espeak-ng) and fails if it does. */
    public static void run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
    }

    /** A 16 kHz mono 16-bit WAV of a sine tone. */
    public static File tone(int hertz, double seconds) throws Exception {
        File file = File.createTempFile("tone", ".wav");
        run("sox", "-n", "-r", "16000", "-c", "1", "-b", "16", file.getPath(),
                "synth", String.valueOf(seconds), "sine", String.valueOf(hertz), "vol", "0.5");
        return file;
    }

    /** The samples of a 16-bit mono WAV whose data starts at the given offset. */
    public static short[] samples(File wav, int headerBytes) throws IOException {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        short[] samples = new short[(bytes.length - headerBytes) / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[headerBytes + 2 * i] & 0xff) | bytes[headerBytes + 2 * i + 1] << 8);
        }
        return samples;
    }

    /** Frequency of the dominant tone in [from, to), from its zero crossings. */
    public static double frequency(short[] samples, int from, int to) {
        int crossings = 0;
        for (int i = from + 1; i < to; i++) {
            if ((samples[i - 1] < 0) != (samples[i] < 0)) {
                crossings++;
            }
        }
        return crossings / 2.0 / ((to - from) / 16000.0);
    }

    /**
     * Feeds the microphone: the WAV's samples at about real-time pace, then silence. Playback of
     * any file is reported to last the given time.
     */
    public static void microphone(File wav, int playbackMillis) throws IOException {
        microphone(wav, playbackMillis, 1);
    }

    /** As above, feeding the samples the given number of times faster than real time. */
    public static void microphone(File wav, int playbackMillis, int speedUp) throws IOException {
        byte[] pcm = Files.readAllBytes(wav.toPath());
        final int[] position = {44};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, 2048);
                for (int i = 0; i < n; i++) {
                    data[offset + i] = position[0] < pcm.length ? pcm[position[0]++] : 0;
                }
                try {
                    Thread.sleep(n / 32 / speedUp);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return n;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(playbackMillis, 0));
    }

    /** Lets real time and the main thread's clock run for the given time. */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Starts a recording with the record control, lets it run for the given time and ends it. */
    public static void record(com.bs.cvoice.main.MainActivity activity, long millis) throws InterruptedException {
        View control = com.bs.cvoice.main.MainScreen.binding(activity).recordPanel;
        control.performClick();
        await(com.bs.cvoice.R.attr.state_inputting, 3000);
        pass(millis);
        control.performClick();
    }

    /** Waits until the voice state is the given one. */
    public static void await(int state, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (VoiceStateViewModel.INSTANCE.getState() != state && System.currentTimeMillis() < end) {
            pass(100);
        }
        assertEquals(VoiceStateViewModel.stateName(state),
                VoiceStateViewModel.stateName(VoiceStateViewModel.INSTANCE.getState()));
    }

    public static int wavDataBytes(File wav, int headerBytes) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            return (int) file.length() - headerBytes;
        }
    }
}

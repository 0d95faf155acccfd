/*
 * Records the fed 440 Hz tone with the third voice chosen, then compares the output with the
 * recording by length and by pitch. The recording's samples start after 44 bytes and the output's
 * after 56.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.ui.binding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class RecordTest {

    @Test
    public void aRecordingIsChangedByTheChosenVoiceAndPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Audio.microphone(Audio.tone(440, 3), 3000);
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        MainScreen.item(binding.recycleVoice, 2).performClick(); // 大叔: tempo 0.9, -4.8 semitones
        MainScreen.settle(activity);

        Audio.record(activity, 3500);
        Audio.await(R.attr.state_playing, 20000);

        File recording = VoiceRepository.getRecordingFile();
        File output = VoiceRepository.getOutputFile();
        short[] in = Audio.samples(recording, 44);
        short[] out = Audio.samples(output, 56);
        // A slower tempo stretches the sound, e.g. 1 / 0.9 gives about 1.11 times as many samples.
        double ratio = (double) out.length / in.length;
        assertTrue("tempo 0.9 makes it longer: " + ratio, ratio > 1.05 && ratio < 1.17);
        // Skips 4000 samples (a quarter second) and spans 16000, one second at 16 kHz, so the
        // result equals half the zero crossings; the expected shift is 440 × 2^(-0.4), about 0.758
        // of the input.
        double pitch = Audio.frequency(out, 4000, 4000 + 16000);
        assertTrue("-4.8 semitones takes 440 Hz to about 333 Hz: " + pitch, pitch > 310 && pitch < 355);
    }
}

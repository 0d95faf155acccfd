/*
 * Checks that a take stops by itself at the time limit, and that the limit toast appears only for
 * the first recording. The fed tone lasts 40 s, longer than the limit, so only the app's own stop
 * can end the take.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class RecordLimitTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aRecordingStopsByItselfAtThirtySecondsAndTheLimitIsToldOnce() throws Exception {
        // A speed-up of 10 makes each 2048-byte read sleep 6 ms instead of 64 ms, so 30 s of sound
        // arrives in about 3 s.
        Audio.microphone(Audio.tone(440, 40), 2000, 10);
        MainActivity activity = MainScreen.start(true).get();
        MainScreen.binding(activity).recordPanel.performClick();
        Audio.await(R.attr.state_inputting, 3000);
        assertEquals("录音限制时长30秒", ShadowToast.getTextOfLatestToast());
        // Each tick sleeps 100 ms of real time but moves the main clock a full second, so 31 ticks
        // carry the app's clock past the limit.
        for (int tick = 0; tick < 31; tick++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Audio.await(R.attr.state_playing, 30000);
        // 16 kHz 16-bit mono gives 32000 bytes a second after the 44-byte header; the wide range
        // allows for real time and looper time drifting apart.
        int seconds = Audio.wavDataBytes(VoiceRepository.getRecordingFile(), 44) / 32000;
        assertTrue("about 30 s recorded: " + seconds, seconds >= 20 && seconds <= 40);

        ShadowToast.reset();
        Audio.record(activity, 1500);
        assertTrue("the limit is told only once", ShadowToast.shownToastCount() == 0
                || !"录音限制时长30秒".equals(ShadowToast.getTextOfLatestToast()));
    }
}

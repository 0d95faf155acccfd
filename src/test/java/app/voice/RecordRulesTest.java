/*
 * Checks that a take under a second is refused with a toast and goes back to idle. It also checks
 * that after a take cancelled by forcing the idle state, a normal take still converts and plays.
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
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class RecordRulesTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aTakeUnderASecondIsRefusedAndTheNextOneAfterACancelWorks() throws Exception {
        Audio.microphone(Audio.tone(440, 3), 2000);
        MainActivity activity = MainScreen.start(true).get();
        VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;

        Audio.record(activity, 300);
        Audio.await(R.attr.state_idle, 5000);
        assertEquals("录制时间过短，请重新录制", ShadowToast.getTextOfLatestToast());

        MainScreen.binding(activity).recordPanel.performClick();
        Audio.await(R.attr.state_inputting, 3000);
        // Setting idle while inputting cancels the take, so the next record must start afresh.
        store.changeState(R.attr.state_idle);

        Audio.record(activity, 1800);
        Audio.await(R.attr.state_playing, 20000);
        // More than 32000 bytes after the 56-byte header means over one second of 16 kHz 16-bit
        // audio.
        assertTrue(VoiceRepository.getOutputFile().length() > 56 + 32000);
    }
}

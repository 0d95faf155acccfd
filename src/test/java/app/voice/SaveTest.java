/*
 * Walks the save button through its checks in order: nothing recorded, then a result with no voice
 * chosen, then a voice result that is saved. Saving the same result again must still leave one
 * file. It then switches pages, where saving without text gives its own toast. Saved files are
 * counted in the voices folder of the app's files directory.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ui.AppHelper;
import app.ui.binding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class SaveTest {

    /**
     * listFiles gives null when the folder does not exist yet, which counts as nothing saved.
     */
    static File[] saved() {
        File[] files = new File(AppHelper.getAppContext().getFilesDir(), "voices").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void aChangedResultIsSavedOnceAfterTheChecks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Audio.microphone(Audio.tone(440, 3), 2000);
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);

        binding.voiceSave.performClick();
        assertEquals("请先录制音频", ShadowToast.getTextOfLatestToast());
        Audio.record(activity, 1500);
        Audio.await(R.attr.state_playing, 20000);
        binding.voiceSave.performClick();
        assertEquals("您未选择音效", ShadowToast.getTextOfLatestToast());

        MainScreen.item(binding.recycleVoice, 1).performClick();
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_playing, 20000);
        binding.voiceSave.performClick();
        assertEquals("音效保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);
        // The saved file must match the output's byte count, showing it is the converted result
        // and not the raw recording.
        assertEquals(VoiceRepository.getOutputFile().length(), saved()[0].length());
        binding.voiceSave.performClick();
        assertEquals("the same result is saved once", 1, saved().length);

        binding.voiceChange.performClick();
        MainScreen.settle(activity);
        binding.textSave.performClick();
        assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast());
    }
}

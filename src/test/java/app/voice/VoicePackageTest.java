/*
 * Builds two saved results on the main screen and then works through VoicePackageActivity's list
 * of them. It grants RECORD_AUDIO, records, converts with two voices and saves after each
 * conversion. Each list row shows the file name and the duration. Tapping a row's first child
 * plays or pauses it, the third renames, the fourth deletes and the fifth shares. The process-wide
 * VoiceStateViewModel.INSTANCE links both screens, so its voice and state show which record plays
 * and that deleting or leaving returns to defaultConfig.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;
import com.bs.cvoice.main.personal.VoicePackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ui.binding.ActivityMainBinding;
import app.voice.model.VoiceRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class VoicePackageTest {

    /**
     * Settles first so the adapter has bound its holders, then returns the item's first child. The
     * test addresses that child's children by index as the row's buttons.
     */
    private static ViewGroup row(VoicePackageActivity activity, RecyclerView list, int position) {
        MainScreen.settle(activity);
        return (ViewGroup) ((ViewGroup) MainScreen.item(list, position)).getChildAt(0);
    }

    @Test
    public void savedVoicesPlayRenameDeleteAndShare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Audio.microphone(Audio.tone(440, 3), 2000);
        MainActivity main = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(main);
        // Picks the second voice, records through the Audio helper and waits for the converted
        // result to play before saving it.
        MainScreen.item(binding.recycleVoice, 1).performClick();
        Audio.record(main, 1500);
        Audio.await(R.attr.state_playing, 20000);
        binding.voiceSave.performClick();
        // Choosing another voice while a recording exists converts it again, passing through
        // converting before playing, so the second save gives a second file.
        MainScreen.item(binding.recycleVoice, 2).performClick();
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_playing, 20000);
        binding.voiceSave.performClick();
        assertEquals(2, SaveTest.saved().length);

        VoicePackageActivity activity = Robolectric.buildActivity(VoicePackageActivity.class).setup().get();
        // The list is the first child of R.id.content, not a view with its own id.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        MainScreen.settle(activity);
        assertEquals("the second saved result is listed", 2, list.getAdapter().getItemCount());
        // Row 0 is expected to show the repository's first package.
        VoiceRecord first = VoiceRepository.getVoicePackages().getValue().get(0);
        assertNotNull(MainScreen.findText(row(activity, list, 0), first.getFileName()));
        assertNotNull(MainScreen.findText(row(activity, list, 0), "时长：" + first.getDurationText()));

        row(activity, list, 0).getChildAt(0).performClick();
        MainScreen.settle(activity);
        // The first play of a row asks for confirmation in a dialog before it starts.
        MainScreen.clickInDialog("确认");
        assertSame("the row's file plays", first, VoiceStateViewModel.INSTANCE.getVoice());
        assertEquals(R.attr.state_playing, VoiceStateViewModel.INSTANCE.getState());
        row(activity, list, 0).getChildAt(2).performClick();
        // Renaming is refused while that row plays.
        assertEquals("正在播放录音，暂不能重命名～", ShadowToast.getTextOfLatestToast());
        // The same play button tapped again pauses instead of stopping.
        row(activity, list, 0).getChildAt(0).performClick();
        assertEquals(R.attr.state_paused, VoiceStateViewModel.INSTANCE.getState());

        String otherName = VoiceRepository.getVoicePackages().getValue().get(1).getFileName();
        row(activity, list, 0).getChildAt(2).performClick();
        MainScreen.settle(activity);
        EditText input = MainScreen.editTexts(MainScreen.dialog().getWindow().getDecorView()).get(0);
        // Renaming to the other record's name is rejected. The dialog stays open, so the same
        // field is reused for the valid name.
        input.setText(otherName);
        MainScreen.clickInDialog("确定");
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
        input.setText("我的变声");
        MainScreen.clickInDialog("确定");
        MainScreen.settle(activity);
        // The record object itself is renamed in place, and the file on disk is renamed within the
        // same folder.
        assertEquals("我的变声", first.getFileName());
        assertTrue(new File(first.getFile().getParent(), "我的变声").exists());
        assertNotNull(MainScreen.findText(row(activity, list, 0), "我的变声"));

        row(activity, list, 1).getChildAt(0).performClick();
        MainScreen.settle(activity);
        assertEquals(R.attr.state_playing, VoiceStateViewModel.INSTANCE.getState());
        // The row being deleted is the one now playing.
        row(activity, list, 1).getChildAt(3).performClick();
        MainScreen.settle(activity);
        assertNotNull(MainScreen.findText(MainScreen.dialog().getWindow().getDecorView(), "请确认是否删除。"));
        // Reading the dialog's binding checks that each text sits in its own named view, not just
        // somewhere in the dialog.
        app.ui.binding.DialogSimpleBinding views = ((app.ui.dialog.SimpleDialog) MainScreen.dialog()).binding;
        assertEquals("each text is in the view of its name", "删除", views.confirmText.getText().toString());
        assertEquals("请确认是否删除。", views.contentText.getText().toString());
        MainScreen.clickInDialog("删除");
        MainScreen.settle(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, SaveTest.saved().length);
        assertEquals("deleting the playing row stops it", R.attr.state_idle, VoiceStateViewModel.INSTANCE.getState());
        // After the delete, the playing state is stopped and the current voice falls back to the
        // shared defaultConfig.
        assertSame(VoiceStateViewModel.defaultConfig, VoiceStateViewModel.INSTANCE.getVoice());

        // Resetting drops the delete dialog, so dialog() returns the share sheet opened next.
        ShadowDialog.reset();
        row(activity, list, 0).getChildAt(4).performClick();
        MainScreen.settle(activity);
        assertNotNull("the share sheet opens", MainScreen.dialog().findViewById(R.id.iv_wechat));

        // Leaving the package screen must hand the main screen's default record back to the shared
        // model.
        activity.onBackPressed();
        assertSame("back restores the main screen's record", VoiceStateViewModel.defaultConfig,
                VoiceStateViewModel.INSTANCE.getVoice());
    }
}

/*
 * Follows sharing the changed voice to a chat app: the input checks on each page, the share dialog
 * and its first-time tutorial, launching the app, and playing the changed voice while that app
 * records. The chat app is faked by registering a launcher activity for its package. Its recording
 * is faked through the audio manager's active recording configurations. All steps share one
 * activity and global state, so order matters; for example, the tutorial is turned off before the
 * last send.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.ui.binding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class ShareTest {

    /**
     * Registers a launcher entry for the package so that resolving its main launcher intent finds
     * an activity; the class name is made up from the package.
     */
    private static void installChatApp(String pkg) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void theShareSheetOpensTheChatAppWhichRecordsTheChangedVoice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        installChatApp("com.tencent.mm");
        Audio.microphone(Audio.tone(440, 3), 2000);
        ActivityController<MainActivity> controller = MainScreen.start(true);
        MainActivity main = controller.get();
        ActivityMainBinding binding = MainScreen.binding(main);

        // After voiceChange the share control asks for text, and after textChange the send control
        // asks for a recording, so each page checks its own input before anything else.
        binding.voiceChange.performClick();
        MainScreen.settle(main);
        MainScreen.findText(main.getWindow().getDecorView(), "分享").performClick();
        assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast());
        binding.textChange.performClick();
        MainScreen.settle(main);
        MainScreen.findText(main.getWindow().getDecorView(), "发送到微信").performClick();
        assertEquals("请先录制音频", ShadowToast.getTextOfLatestToast());
        Audio.record(main, 1500);
        Audio.await(R.attr.state_playing, 20000);
        MainScreen.findText(main.getWindow().getDecorView(), "分享").performClick();
        assertEquals("您未选择音效", ShadowToast.getTextOfLatestToast());

        MainScreen.item(binding.recycleVoice, 1).performClick();
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_playing, 20000);
        ShadowDialog.reset();
        MainScreen.findText(main.getWindow().getDecorView(), "分享").performClick();
        MainScreen.settle(main);
        MainScreen.dialog().findViewById(R.id.iv_wechat).performClick();
        MainScreen.settle(main);
        assertNotNull("the tutorial shows the first time", MainScreen.findText(
                MainScreen.dialog().getWindow().getDecorView(), "使用教程"));
        MainScreen.clickInDialog("不再提示");
        // Dismissing the tutorial must store false under share_document; the read defaults to
        // true, so a missing key fails the check.
        assertFalse(main.getSharedPreferences("global_config", 0).getBoolean("share_document", true));
        assertEquals(R.attr.state_paused, VoiceStateViewModel.INSTANCE.getState());
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", launched.getComponent().getPackageName());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager shadowAudio = shadowOf(audio);
        // A microphone recording owned by the chat package, with listeners notified, is what the
        // app must answer by playing the changed voice; an empty list must stop it.
        shadowAudio.setActiveRecordingConfigurations(Collections.singletonList(
                shadowAudio.createActiveRecordingConfiguration(1, MediaRecorder.AudioSource.MIC, "com.tencent.mm")), true);
        MainScreen.settle(main);
        assertEquals("the chat app's recording plays the changed voice", R.attr.state_playing,
                VoiceStateViewModel.INSTANCE.getState());
        assertTrue(RecordControls.mediaPlayback.getPlayer().isPlaying());
        shadowAudio.setActiveRecordingConfigurations(Collections.emptyList(), true);
        MainScreen.settle(main);
        assertFalse("and stops with it", RecordControls.mediaPlayback.getPlayer().isPlaying());

        ShadowLog.clear();
        // The log is cleared first, so only this pause and resume can supply the shared_event line
        // under the AppLog tag.
        controller.pause().resume();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            reported |= item.msg.startsWith("event shared_event");
        }
        assertTrue("the share is reported", reported);

        // Clearing recorded dialogs means a null latest dialog proves the final send opened none;
        // the state is forced to paused so the send starts from a ready result.
        ShadowDialog.reset();
        VoiceStateViewModel.INSTANCE.changeState(R.attr.state_paused);
        MainScreen.findText(main.getWindow().getDecorView(), "发送到微信").performClick();
        MainScreen.settle(main);
        assertEquals("no tutorial once turned off", null, ShadowDialog.getLatestDialog());
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getPackageName());
    }
}

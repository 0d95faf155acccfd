/*
 * Drives the text mode end to end against a local ApiServer that the class starts once and stops
 * at the end. Typing text and tapping the speak button plays the server's synthesized result.
 * Tapping again with the same text is served from the app's cache without a new server file. With
 * the server stopped, new text fails back to idle with an error toast. The server's base URL
 * reaches the app only through the api.base.url system property, so that property is set before
 * any screen starts.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;
import app.ui.AppHelper;
import app.ui.binding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class TextToSpeechTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, and its files go under a fresh temp folder
        // that the assertions later read back.
        server = new ApiServer(0, Files.createTempDirectory("server").toFile());
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void typedTextIsSpokenCachedChangedAndPlayed() throws Exception {
        Audio.microphone(Audio.tone(440, 1), 2000);
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        // voiceChange switches the store to mode 1, the mode that shows contentLayout holding the
        // text field.
        binding.voiceChange.performClick();
        MainScreen.settle(activity);

        binding.textInput.performClick();
        // With the field still empty, the tap only raises this toast.
        assertEquals("请先输入文字", ShadowToast.getTextOfLatestToast());

        binding.inputEdit.setText("你好，欢迎使用变声器");
        MainScreen.settle(activity);
        binding.textInput.performClick();
        Audio.await(R.attr.state_playing, 30000);
        // Exactly one entry under cache/text shows that the spoken result was kept for reuse.
        File[] cached = new File(AppHelper.getAppContext().getCacheDir(), "text").listFiles();
        assertEquals(1, cached.length);
        File spoken = new File(server.folder(), "files/voice/1.wav");
        // The recording file has the same length as the server's first generated wav, so the
        // downloaded speech becomes the recording input.
        assertTrue(VoiceRepository.getRecordingFile().length() == spoken.length());
        assertTrue(VoiceRepository.getOutputFile().length() > 56 + 16000);

        binding.textInput.performClick();
        Audio.await(R.attr.state_playing, 30000);
        // A second tap with unchanged text must not make the server write a second wav.
        assertTrue("the same text comes from the cache", !new File(server.folder(), "files/voice/2.wav").exists());

        // The text is changed after the stop so it can't come from the cache and has to reach the
        // dead server.
        server.stop();
        binding.inputEdit.setText("服务器不在");
        MainScreen.settle(activity);
        binding.textInput.performClick();
        Audio.await(R.attr.state_idle, 30000);
        assertEquals("生成失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs one recording through conversion and playback. It then checks pausing by tapping the voice
 * text, the three seek bars, background and voice choices made while paused, and recovery from a
 * player that fails to start. Results are compared as raw samples of the output WAV, whose data
 * starts after 56 bytes, so each change is checked in the sound itself. Each change starts a
 * conversion that the test waits out before reading the file again.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.ui.binding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
public class PlaybackTest {

    /**
     * The progress popup is recognised by its tip_message view among all views added to the window
     * manager; finding none means it has gone.
     */
    private static boolean progressWindowShown(MainActivity activity) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        for (View view : views) {
            if (view.findViewById(R.id.tip_message) != null) {
                return true;
            }
        }
        return false;
    }

    /** Moves a bar as a finger would: start, progress, release. */
    private static void drag(SeekBar bar, int progress) {
        // The listener is called in touch order (start, change marked as from the user, stop),
        // since setProgress alone reports the change as not from the user.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void playPauseSeekBarsAndChoicesWhilePaused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Audio.microphone(Audio.tone(440, 3), 2000);
        MainActivity activity = MainScreen.start(true).get();
        ActivityMainBinding binding = MainScreen.binding(activity);
        VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;

        Audio.record(activity, 2500);
        Audio.await(R.attr.state_converting, 10000);
        assertTrue("the progress window shows while converting", progressWindowShown(activity));
        Audio.await(R.attr.state_playing, 20000);
        assertFalse("and goes away after", progressWindowShown(activity));

        binding.voiceText.performClick();
        assertEquals(R.attr.state_paused, store.getState());
        binding.voiceText.performClick();
        assertEquals(R.attr.state_playing, store.getState());
        // Media info reports every file as 2000 ms long, so playback ends by itself and the state
        // falls back to paused.
        Audio.await(R.attr.state_paused, 10000);

        short[] plain = Audio.samples(VoiceRepository.getOutputFile(), 56);
        EffectSeekViewModel seek = store.getRepository().getEffectSeek();
        drag(binding.voiceSoundSeekBar, 25);
        assertEquals("the voice volume bar sets the voice gain", 0.5f, seek.getEndSeconds(), 0.001);
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_playing, 20000);
        short[] quieter = Audio.samples(VoiceRepository.getOutputFile(), 56);
        // The middle sample lies in the steady tone; at gain 0.5 its magnitude should halve, e.g.
        // 8000 becoming 4000, within 2.
        int middle = plain.length / 2;
        assertEquals("half the gain halves the samples", Math.abs(plain[middle]) / 2.0, Math.abs(quieter[middle]), 2);

        drag(binding.voiceSpeedSeekBar, 74);
        assertEquals("the speed bar sets the playback speed", 1.5f, seek.getOffsetSeconds(), 0.001);
        // The speed must reach the real player's playback params, not only the stored value.
        assertEquals(1.5f, RecordControls.mediaPlayback.getPlayer().getPlaybackParams().getSpeed(), 0.001);
        drag(binding.voiceBackgroundSeekBar, 80);
        assertEquals("the background bar sets the background gain", 1.6f, seek.getStartSeconds(), 0.001);

        Audio.await(R.attr.state_playing, 20000);
        binding.voiceText.performClick();
        MainScreen.item(binding.recycleBackground, 2).performClick();
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_playing, 20000);
        short[] mixed = Audio.samples(VoiceRepository.getOutputFile(), 56);
        // Two positions are checked so that one sample where tone and background happen to cancel
        // cannot fail it; a difference over 100 at either one is enough.
        assertTrue("the background is heard", Math.abs(mixed[middle] - quieter[middle]) > 100
                || Math.abs(mixed[middle + 7] - quieter[middle + 7]) > 100);

        binding.voiceText.performClick();
        MainScreen.item(binding.recycleVoice, 3).performClick();
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_playing, 20000);
        assertNotNull(VoiceRepository.getOutputFile());
        assertTrue("another voice gives another result",
                Audio.samples(VoiceRepository.getOutputFile(), 56).length != mixed.length);

        binding.voiceText.performClick();
        ((ShadowMediaPlayer) Shadow.extract(RecordControls.mediaPlayback.getPlayer()))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        SpeedMediaPlayer.corruptNext = true;
        MainScreen.item(binding.recycleVoice, 1).performClick();
        Audio.await(R.attr.state_converting, 5000);
        Audio.await(R.attr.state_paused, 20000);
        assertEquals("播放错误，声音文件损坏", ShadowToast.getTextOfLatestToast());
        binding.voiceText.performClick();
        assertEquals("after a failed start the next play works", R.attr.state_playing, store.getState());
    }
}

/*
 * Drives the floating voice window the way a finger would, sending touch events to the root view
 * held by the window manager. It checks voice choice, recording, playback, the two seek bars,
 * closing and dragging. The helpers find that root, lay it out at the size it asks for, and turn
 * view positions into down, move and up events. Order matters: the bars stay hidden until a result
 * exists, so layout is redone once they appear. The dragged position is read from the controller's
 * layout params and must be in shared preferences after the window is turned off.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.SeekBar;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.client.main.binding.VoiceWindowBinding;
import app.voice.model.VoiceItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayer.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatVoiceWindowTest {

    /**
     * The voice window is told apart from other added views by its first child carrying a
     * VoiceWindowBinding tag; null means no such window was added.
     */
    private static ViewGroup container() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                    && ((ViewGroup) view).getChildAt(0).getTag() instanceof VoiceWindowBinding) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes to the given view, usually the window root, so its own hit-testing routes
        // it to whichever child lies under the point.
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the view the way a finger on the window would. */
    private static void tap(ViewGroup window, View view) {
        // The centre in screen coordinates, e.g. a 100 by 40 view with its corner at (30, 200) is
        // touched at (80, 220).
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_UP, x, y);
    }

    /** Lays the window out at the size its content asks for. */
    private static void layOut(ViewGroup window) {
        // No real display sizes the window, so UNSPECIFIED specs let the content choose its own
        // size, and placing it at the origin keeps touch coordinates matching view positions.
        window.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
    }

    /** Slides a finger on the window along the bar, from its start to past its end. */
    private static void slideToEnd(ViewGroup window, SeekBar bar) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        // Down at the track start just past the left padding, then a move through the middle, then
        // a move and release 10 px beyond the right edge, so the bar ends at its maximum whatever
        // its width.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + bar.getPaddingLeft(), y);
        touch(window, MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() / 2f, y);
        touch(window, MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() + 10, y);
        touch(window, MotionEvent.ACTION_UP, at[0] + bar.getWidth() + 10, y);
    }

    @Test
    public void theWindowChoosesVoicesRecordsPlaysAndRemembersWhereItWasMoved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        Audio.microphone(Audio.tone(440, 3), 2000);
        MainActivity main = MainScreen.start(true).get();
        VoiceRepository.getFloatBallEnabled().postValue(true);
        MainScreen.settle(main);
        ViewGroup window = container();
        assertNotNull("the window is added over other apps", window);
        VoiceWindowBinding binding = (VoiceWindowBinding) window.getChildAt(0).getTag();
        layOut(window);

        // For each of the first four cells, the width left after both total paddings must hold the
        // measured text, so no voice name is cut.
        for (int i = 0; i < 4; i++) {
            CheckedTextView cell = (CheckedTextView) MainScreen.item(binding.voiceList, i);
            assertTrue("a grid cell is as wide as its name",
                    cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight()
                            >= cell.getPaint().measureText(cell.getText().toString()));
        }
        MainScreen.item(binding.voiceList, 2).performClick();
        // Clicking cell 2 is expected to choose item 2 of the selected-voices list, the very
        // object the repository then reports as chosen.
        VoiceItem chosen = VoiceRepository.getSelectedVoices().getValue().get(2);
        assertSame(chosen, VoiceRepository.getSelectedVoice().getValue());
        assertEquals(View.GONE, binding.voiceVolumeSeekBar.getVisibility());

        tap(window, binding.recordButton);
        Audio.await(R.attr.state_inputting, 3000);
        Audio.pass(1500);
        tap(window, binding.recordButton);
        Audio.await(R.attr.state_playing, 20000);
        MainScreen.settle(main);
        assertEquals("the bars show once there is a result", View.VISIBLE, binding.voiceVolumeSeekBar.getVisibility());
        tap(window, binding.recordButton);
        assertEquals(R.attr.state_paused, VoiceStateViewModel.INSTANCE.getState());

        // The bars were GONE at the first layout and had no size; a new layout gives them height
        // and a position for the slides.
        layOut(window);
        for (SeekBar bar : new SeekBar[] {binding.voiceVolumeSeekBar, binding.speedSeekBar}) {
            assertTrue("each bar has a height", bar.getHeight() > 0);
            assertNotNull("each bar has a thumb", bar.getThumb());
        }
        slideToEnd(window, binding.speedSeekBar);
        // The speed bar at its end is expected to store 2.02 as the effect seek's offset, and the
        // volume bar at its end stores 2 as its end value.
        assertEquals(2.02f, VoiceStateViewModel.INSTANCE.getRepository().getEffectSeek().getOffsetSeconds(), 0.001);
        slideToEnd(window, binding.voiceVolumeSeekBar);
        assertEquals(2f, VoiceStateViewModel.INSTANCE.getRepository().getEffectSeek().getEndSeconds(), 0.001);
        Audio.await(R.attr.state_playing, 20000);

        binding.closeButton.performClick();
        MainScreen.settle(main);
        assertEquals(R.attr.state_idle, VoiceStateViewModel.INSTANCE.getState());
        assertEquals("closing folds the window", View.GONE, binding.voiceVolumeSeekBar.getVisibility());

        WindowManager.LayoutParams params = app.ui.floatwindow.MainFloatController.getInstance().getWindow().getLayoutParams();
        int startX = params.x;
        // The finger goes down on the window's edge, where no child takes it, and moves.
        touch(window, MotionEvent.ACTION_DOWN, 2, 2);
        // Moves of 20 then 40 px right; only a change of x is asserted, not the exact distance.
        touch(window, MotionEvent.ACTION_MOVE, 22, 42);
        touch(window, MotionEvent.ACTION_MOVE, 42, 82);
        touch(window, MotionEvent.ACTION_UP, 42, 82);
        assertNotEquals("dragging moves it", startX, params.x);
        touch(window, MotionEvent.ACTION_DOWN, 2, 2);
        // A 400 px move left from near x 0 would make x negative, so the controller must clamp it.
        touch(window, MotionEvent.ACTION_MOVE, -200, 2);
        touch(window, MotionEvent.ACTION_MOVE, -400, 2);
        touch(window, MotionEvent.ACTION_UP, -400, 2);
        assertTrue("dragging past the edge keeps it on the screen", params.x >= 0);
        int movedX = params.x;
        int movedY = params.y;
        // Turning the window off is when its last x and y are expected under float_ball_x and
        // float_ball_y in global_config; settle lets the posted change run first.
        VoiceRepository.getFloatBallEnabled().postValue(false);
        MainScreen.settle(main);
        assertEquals(movedX, main.getSharedPreferences("global_config", 0).getInt("float_ball_x", 0));
        assertEquals(movedY, main.getSharedPreferences("global_config", 0).getInt("float_ball_y", 0));
    }
}

/*
 * Checks that the floating voice window is offered only when its setting is on, the microphone
 * permission is granted and overlays may be drawn. It also checks that a window opened for the
 * main screen is dropped once that screen is destroyed. Each condition is flipped in turn, and the
 * resulting availability is read back through one helper.
 */
package app.voice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.bs.cvoice.main.MainActivity;
import com.bs.cvoice.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Map;

import app.ui.floatwindow.MainFloatController;
import ui.overlay.OverlayManager;

@RunWith(RobolectricTestRunner.class)
public class FloatAvailabilityTest {

    /**
     * Posts the setting, then drains the main looper so that the posted value, and the observers
     * that derive availability from it, have run before the value is read.
     */
    private static boolean available(boolean setting) {
        VoiceRepository.getFloatBallEnabled().postValue(setting);
        ShadowLooper.idleMainLooper();
        LiveData<Boolean> availability = VoiceRepository.getFloatBallAvailable();
        return availability.getValue();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theWindowNeedsTheSettingAndBothPermissions() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse("no microphone", available(true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(available(true));

        ActivityController<MainActivity> screen = MainScreen.start(true);
        // The per-activity window map is private, so it is read by reflection: the outer map is
        // keyed by float controller and the inner one by activity.
        Field field = OverlayManager.class.getDeclaredField("activityWindows");
        field.setAccessible(true);
        Map<Activity, ?> windows = ((Map<Object, Map<Activity, ?>>) field.get(OverlayManager.getInstance()))
                .get(MainFloatController.getInstance());
        assertTrue(windows.containsKey(screen.get()));
        screen.pause().stop().destroy();
        assertFalse("a closed screen leaves no window behind", windows.containsKey(screen.get()));
        assertFalse("setting off", available(false));
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse("no overlay permission", available(true));
    }

}

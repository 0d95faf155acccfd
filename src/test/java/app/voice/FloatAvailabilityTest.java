package app.voice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatAvailabilityTest {

    private static boolean available(boolean setting) {
        VoiceRepository.getFloatBallEnabled().postValue(setting);
        ShadowLooper.idleMainLooper();
        LiveData<Boolean> availability = VoiceRepository.getFloatBallAvailable();
        return availability.getValue();
    }

    @Test
    public void theWindowNeedsTheSettingAndBothPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse("no microphone", available(true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(available(true));
        assertFalse("setting off", available(false));
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse("no overlay permission", available(true));
    }
}

/*
 * Robolectric tests for the floating voice window's settings screens. Turning the switch on is
 * driven through an overlay hint dialog, the system overlay settings screen and then a
 * RECORD_AUDIO request. After that the test expects "float_ball" to be true in the "global_config"
 * preferences and a view tagged with a VoiceWindowBinding to sit in the shadow window manager.
 * Refusing the microphone must leave everything off, and the voice screen edits
 * "float_ball_voices". The helpers fake a permission answer, scan the "AppLog" log tag and find
 * that window. A @Before posts privacy consent before every test.
 */
package com.bs.cvoice.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.client.main.binding.VoiceWindowBinding;
import app.voice.VoiceRepository;
import app.voice.model.VoiceItem;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /**
     * The shadow grant happens before the callback, so any permission check the activity makes
     * while handling the result already passes. A refusal only sends PERMISSION_DENIED and grants
     * nothing.
     */
    private static void answerRecordAudio(Activity activity, boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        MainScreen.settle(activity);
    }

    /**
     * This is a prefix match on "event " plus the name, so "window_event" is also true for a
     * message such as "event window_event shown". It returns false when no AppLog entry matches.
     */
    private static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith("event " + event)) {
                return true;
            }
        }
        return false;
    }

    /** The binding of the floating voice window, if it is in the window manager. */
    private static VoiceWindowBinding floatingWindow() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Walks every view the shadow window manager holds and checks the tag of its first child.
        // The binding stub's setRootTag stores the binding as that view's plain tag. It returns
        // null once the window has been removed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            Object tag = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                    ? ((ViewGroup) view).getChildAt(0).getTag() : null;
            if (tag instanceof VoiceWindowBinding) {
                return (VoiceWindowBinding) tag;
            }
        }
        return null;
    }

    /** These screens are reached from the main screen, once its consent has been given. */
    @Before
    public void consented() {
        // postValue hands the value to the main thread instead of setting it at once, so consent
        // takes effect when the main looper runs, for example during activity setup.
        VoiceRepository.userPrivacy.postValue(true);
    }

    @Test
    public void turningTheWindowOnAsksForBothPermissionsAndShowsIt() {
        FloatWindowSettingActivity settings = Robolectric.buildActivity(FloatWindowSettingActivity.class).setup().get();
        MainScreen.settle(settings);
        SwitchCompat toggle = settings.findViewById(R.id.switchCompat);
        // Overlay permission is not granted at this point, so checking the switch must first show
        // the overlay hint dialog.
        assertFalse(toggle.isChecked());

        toggle.setChecked(true);
        MainScreen.settle(settings);
        assertNotNull(MainScreen.findText(MainScreen.dialog().getWindow().getDecorView(),
                settings.getString(R.string.float_window_open_hint)));
        MainScreen.clickInDialog(settings.getString(R.string.go_to_open));
        // The dialog button starts the overlay settings screen for a result. The grant is set
        // before receiveResult so that the activity's result handler sees canDrawOverlays as true.
        Intent overlay = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_OK, null);
        MainScreen.settle(settings);
        assertTrue(reported("window_event"));
        // The microphone is requested only after overlay permission is in place, and "float_ball"
        // is written only once both permissions are granted.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        answerRecordAudio(settings, true);
        assertTrue(settings.getSharedPreferences("global_config", 0).getBoolean("float_ball", false));
        assertTrue(toggle.isChecked());

        MainScreen.settle(settings);
        VoiceWindowBinding window = floatingWindow();
        assertNotNull("the window shows over other apps", window);
        // The window's list must show as many items as VoiceRepository currently has selected
        // voices.
        assertEquals(VoiceRepository.getSelectedVoices().getValue().size(), window.voiceList.getAdapter().getItemCount());

        toggle.setChecked(false);
        MainScreen.settle(settings);
        // The default here is true, so the test passes only if the key is actually written as
        // false, not merely missing.
        assertFalse(settings.getSharedPreferences("global_config", 0).getBoolean("float_ball", true));
        assertNull("and goes when turned off", floatingWindow());
    }

    @Test
    public void refusingTheMicrophoneLeavesItOff() {
        // With overlay permission granted beforehand, the hint dialog is skipped and RECORD_AUDIO
        // is requested as soon as the switch turns on.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowSettingActivity settings = Robolectric.buildActivity(FloatWindowSettingActivity.class).setup().get();
        MainScreen.settle(settings);
        SwitchCompat toggle = settings.findViewById(R.id.switchCompat);
        toggle.setChecked(true);
        MainScreen.settle(settings);
        assertEquals("with overlay permission it asks for the microphone at once",
                Manifest.permission.RECORD_AUDIO, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        answerRecordAudio(settings, false);
        // After the refusal a dialog is left open; cancelling it must uncheck the switch and store
        // false.
        MainScreen.clickInDialog(settings.getString(R.string.dialog_cancel));
        assertFalse(settings.getSharedPreferences("global_config", 0).getBoolean("float_ball", true));
        assertFalse(toggle.isChecked());
        assertTrue(reported("permission_event"));
    }

    @Test
    public void theVoicesOfTheWindowAreChosenAndTheDefaultStays() {
        FloatWindowVoiceSettingActivity activity = Robolectric.buildActivity(FloatWindowVoiceSettingActivity.class).setup().get();
        // The voice list is the first child of R.id.content.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
        MainScreen.settle(activity);
        assertEquals(5, list.getAdapter().getItemCount());
        View second = MainScreen.item(list, 1);
        // The second child of each row is visible while that voice is selected.
        assertEquals(View.VISIBLE, ((ViewGroup) second).getChildAt(1).getVisibility());
        second.performClick();
        MainScreen.settle(activity);
        assertEquals(View.GONE, ((ViewGroup) MainScreen.item(list, 1)).getChildAt(1).getVisibility());
        // Deselecting the second row drops 2 from the stored colon-joined value.
        assertEquals("1:3:4:5", activity.getSharedPreferences("global_config", 0).getString("float_ball_voices", null));
        MainScreen.item(list, 0).performClick();
        MainScreen.settle(activity);
        assertEquals("the default voice can't be turned off", View.VISIBLE,
                ((ViewGroup) MainScreen.item(list, 0)).getChildAt(1).getVisibility());
        // No settle comes before the next assertion, so the preference must be written during the
        // click itself. Re-selecting appends 2 at the end, so the stored order follows selection
        // order, not list order.
        MainScreen.item(list, 1).performClick();
        assertEquals("1:3:4:5:2", activity.getSharedPreferences("global_config", 0).getString("float_ball_voices", null));
    }
}

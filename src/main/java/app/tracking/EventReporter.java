/*
 * Builds JSON property objects for analytics events and sends them through AppLog.onEventV3. Page
 * details come from ActivityTracker. getViewInfo resolves the page that owns a clicked view's
 * window, and getPageInfo uses the tracker's current page. Both add the resumed activity's page as
 * parent_page. putAudioState then adds the selected voice, background and recording from
 * VoiceRepository and VoiceStateViewModel to whichever object it is given. The report methods pair
 * these builders with fixed event names; the share, window and permission events carry only a
 * success flag, plus the permission name for permissions.
 */
package app.tracking;

import android.app.Activity;
import android.view.View;

import app.ui.ActivityTracker;
import app.ui.ActivityTracker.DisplayTarget;
import app.voice.model.VoiceItem;
import app.voice.model.VoiceRecord;
import app.voice.BackgroundItem;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import c.b.a.k.audio.PcmPlayer;
import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Changes and returns the passed object, so it can be chained after getViewInfo or
     * getPageInfo. All four values are read before the try. Inside it, each put dereferences one
     * of them, so a null background, voice or record throws at that put. The catch logs the error,
     * and only the keys put before that point remain.
     */
    public static JSONObject putAudioState(JSONObject data) {
        BackgroundItem background = VoiceRepository.getSelectedBackground().getValue();
        VoiceItem voiceItem = VoiceRepository.getSelectedVoice().getValue();
        VoiceRecord voiceRecord = VoiceStateViewModel.INSTANCE.getVoice();
        int voiceMode = VoiceStateViewModel.INSTANCE.getMode();
        try {
            // MODE_TEXT gets the first label; every other mode value gets the second.
            data.put("mode", voiceMode == VoiceStateViewModel.MODE_TEXT ? "文本" : "语音");
            // The recording file's length in bytes is converted to milliseconds by
            // PcmPlayer.bytesToMillis.
            data.put("duration", PcmPlayer.bytesToMillis(voiceRecord.getFile().length()));
            data.put("bgm_type", background.title);
            data.put("bgm_volume", background.volume);
            data.put("voice_type", voiceItem.title);
            data.put("voice_volume", voiceItem.volume);
            data.put("voice_speed", voiceItem.speed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Failures are swallowed without logging, and the partly filled object is returned. Keys are
     * put in order, so a null lookup for this view's window leaves only button_name. A failure in
     * the parent lookup drops parent_page and page_type but keeps current_page.
     */
    public static JSONObject getViewInfo(View view) {
        JSONObject data = new JSONObject();
        try {
            if (view.getContentDescription() != null) {
                data.put("button_name", view.getContentDescription());
            }
            // The window token of the view, not the resumed activity, decides current_page.
            DisplayTarget message = ActivityTracker.getMessage(view.getWindowToken());
            Activity resumedActivity = ActivityTracker.getResumedActivity();
            data.put("current_page", message.targetName);
            if (resumedActivity != null) {
                DisplayTarget parentMessage = ActivityTracker.getMessage(resumedActivity.getWindow().getDecorView().getWindowToken());
                data.put("parent_page", parentMessage.targetName);
            }
            data.put("page_type", message.getKindName());
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Unlike getViewInfo, a missing current page returns an empty object directly instead of
     * relying on the catch, and button_name is never added.
     */
    public static JSONObject getPageInfo() {
        DisplayTarget message = ActivityTracker.getCurrentMessage();
        JSONObject data = new JSONObject();
        if (message == null) {
            return data;
        }
        try {
            Activity resumedActivity = ActivityTracker.getResumedActivity();
            data.put("current_page", message.targetName);
            if (resumedActivity != null) {
                DisplayTarget parentMessage = ActivityTracker.getMessage(resumedActivity.getWindow().getDecorView().getWindowToken());
                data.put("parent_page", parentMessage.targetName);
            }
            data.put("page_type", message.getKindName());
        } catch (Exception e) {
        }
        return data;
    }

    public static void reportClick(View view) {
        AppLog.onEventV3("click_event", getViewInfo(view));
    }

    public static void reportRecord() {
        // The record event carries the current page's info plus the audio state; voice_event below
        // does the same for a clicked view's page.
        AppLog.onEventV3("record_event", putAudioState(getPageInfo()));
    }

    public static void reportVoice(View view) {
        AppLog.onEventV3("voice_event", putAudioState(getViewInfo(view)));
    }

    public static void reportShare(boolean success) {
        JSONObject data = new JSONObject();
        try {
            data.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("shared_event", data);
    }

    /**
     * The open flag is sent under the same success key that reportShare uses.
     */
    public static void reportWindow(boolean open) {
        JSONObject data = new JSONObject();
        try {
            data.put("success", open);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("window_event", data);
    }

    /**
     * granted is sent as success alongside the permission name.
     */
    public static void reportPermission(String permission, boolean granted) {
        JSONObject data = new JSONObject();
        try {
            data.put("success", granted);
            data.put("permission", permission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("permission_event", data);
    }
}

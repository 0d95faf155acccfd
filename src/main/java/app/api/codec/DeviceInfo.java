package app.api.codec;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this device for the server: its Android id, maker, model and system version.
 */
public class DeviceInfo {
    private DeviceInfo() {
    }

    public static JSONObject getDeviceUser(Context context) {
        JSONObject user = new JSONObject();
        try {
            user.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            user.put("brand", Build.BRAND);
            user.put("model", Build.MODEL);
            user.put("os_version", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return user;
    }
}

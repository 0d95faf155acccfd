/*
 * Stores open UDID data in two SharedPreferences files. The key "device_id" goes to the file named
 * by serverSSID, and every other key goes to "snssdk_openudid". String arrays are saved as one
 * newline-joined string and split on read. Empty values are never written, so any earlier value
 * stays.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsOpenUdidStore extends OpenUdidStore {

    public PrefsOpenUdidStore(Context context, String serverSSID) {
        // A null context is rejected up front, because both preference files come from it.
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        this.systemPrefs = context.getSharedPreferences("snssdk_openudid", 0);
        this.deviceIdPrefs = context.getSharedPreferences(serverSSID, 0);
    }

    @Override
    public void remove(String openUdidKey) {
        SharedPreferences prefs = prefsFor(openUdidKey);
        // The key is removed only when the chosen file holds it, but the parent's remove runs
        // either way.
        if(prefs != null && prefs.contains(openUdidKey)){
            prefsFor(openUdidKey).edit().remove(openUdidKey).apply();
        }
        super.remove(openUdidKey);
    }

    @Override
    public void putString(String openUdidKey, String value) {
        // A null or empty value is ignored, so the old stored value survives.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences.Editor editor = prefsFor(openUdidKey).edit();
            editor.putString(openUdidKey, value);
            editor.apply();
        }
    }

    @Override
    public void putStringArray(String key, String[] value) {
        if (key == null || value == null)
            return;
        // For example, {"a","b"} is stored as "a\nb". An element that contains a newline comes
        // back split into extra elements, and an empty array joins to "", which is not written.
        String merge = TextUtils.join("\n", value);
        if (!TextUtils.isEmpty(merge)) {
            SharedPreferences.Editor editor = prefsFor(key).edit();
            editor.putString(key, merge);
            editor.apply();
        }
    }

    @Override
    public String getString(String key) {
        return prefsFor(key).getString(key, null);
    }

    @Override
    public String[] getStringArray(String ids_key) {
        SharedPreferences ids_prefs = prefsFor(ids_key);
        String merge = ids_prefs.getString(ids_key, null);
        // A missing or empty entry returns null, not an empty array.
        if (TextUtils.isEmpty(merge))
            return null;
        return merge.split("\n");
    }

    // Device ids live in their own preferences file, everything else in the shared one.
    public final SharedPreferences prefsFor(String key) {
        SharedPreferences sharedPreferences;
        if ("device_id".equals(key)) {
            sharedPreferences = deviceIdPrefs;
        } else {
            sharedPreferences = systemPrefs;
        }
        return sharedPreferences;
    }

    public final SharedPreferences systemPrefs;
    public final SharedPreferences deviceIdPrefs;
}

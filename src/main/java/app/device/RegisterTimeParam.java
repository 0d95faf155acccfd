/*
 * Header filler that copies bd_did, install_id and ssid from the DeviceConfig preferences into the
 * header and adds register_time. When the saved time is kept, it is reported; otherwise the stored
 * time is reset to 0 and 0 is reported.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTimeParam extends BaseParam {

    public final DeviceConfig params;

    public RegisterTimeParam(Context context,
                             DeviceConfig params,
                             JsonUtil jsonUtil) {
        super(true, false, false);
        this.params = params;
    }

    @Override
    public boolean fill(JSONObject header) throws JSONException {
        final SharedPreferences prefs = params.prefs;
        final String did = prefs.getString("bd_did", null);
        JsonUtil.put(header, "bd_did", did);

        final String installId = prefs.getString("install_id", null);
        final String ssid = prefs.getString(params.getSsidKey(), null);
        JsonUtil.put(header, "install_id", installId);
        JsonUtil.put(header, "ssid", ssid);

        // 是否需要清除
        long registerTime = 0;
        final long savedTime = prefs.getLong("register_time", 0);
        // Java groups && before ||. If savedTime is 0, the first branch runs and reports 0. If a
        // time is saved and install_id is not blank, the second branch runs, zeroing the stored
        // time and reporting 0.
        if ((StringUtil.isBlank(installId)
                && (StringUtil.isBlank(null)
                || StringUtil.isBlank(did))
                && StringUtil.isBlank(ssid) || savedTime == 0)) {
            registerTime = savedTime;
        } else {
            params.prefs.edit()
                    .putLong("register_time", 0)
                    .apply();
        }
        header.put("register_time", registerTime);
        return true;
    }
}

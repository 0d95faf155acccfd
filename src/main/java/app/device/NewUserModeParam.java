/*
 * Header filler that adds new_user_mode = 1 only when NewUserModeUtil reports new-user mode for
 * the stored context. When the mode is off, the key is left out rather than set to 0, and fill
 * always returns true.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * new user mode
 */
public class NewUserModeParam extends BaseParam {

    public Context context;

    public NewUserModeParam(Context context) {
        super(true, false);
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean fill(JSONObject header) throws JSONException {

        boolean isNewUserMode = NewUserModeUtil.isNewUser(this.context);

        if (isNewUserMode) {
            header.put("new_user_mode", 1);
        }

        // Logs when debug logging is on, and also logs whenever the mode is active even if debug
        // logging is off.
        if(DebugLog.enabled || isNewUserMode){
            DebugLog.log("new user mode = " + isNewUserMode, null);
        }

        return true;
    }


}

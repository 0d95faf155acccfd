/*
 * Stand-in for the analytics SDK (served by no registry here; see README, "stubs/"). It speaks no
 * protocol: it records init and, once init has run, writes each event, name and JSON, to the log.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static boolean encryptAndCompress;

    private AppLog() {
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init appId=" + initConfig.getAppId() + " channel=" + initConfig.getChannel()
                + " encryptAndCompress=" + encryptAndCompress);
    }

    public static synchronized InitConfig getInitConfig() {
        return config;
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    public static void onEventV3(String event, JSONObject params) {
        // Not set up yet: nothing is sent.
        if (getInitConfig() == null) {
            return;
        }
        Log.i(TAG, "event " + event + " " + params);
    }
}

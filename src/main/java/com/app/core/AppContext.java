package com.app.core;

import android.content.Context;

import com.bs.cvoice.R;

import app.ui.AppHelper;

/**
 * The app's build settings, read once from its resources: the analytics app key and the
 * distribution channel.
 */
public class AppContext {
    private static AppContext instance;

    public final String appKey;
    public final String channel;

    private AppContext(Context context) {
        appKey = context.getString(R.string.app_key);
        channel = context.getString(R.string.channel);
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext(AppHelper.getAppContext());
        }
        return instance;
    }
}

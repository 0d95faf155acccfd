package app.tracking;

import android.content.Context;
import android.util.Log;

import app.voice.core.AppContext;
import c.d.a.a_2;
import c.d.a.k;
import c.d.a.n;

public class SdkInitializer {
    private static final String logTag = "kuwo";

    /**
     * Every setting is applied to config before the final call passes it on, so new settings
     * belong above that call.
     */
    public static void init(Context context) {
        k config = new k("YOUR_APP_ID", AppContext.getInstance().appKey);
        config.K0(n.f("https://rangers.example", null));
        config.k0((buffer, seed) -> ByteCodec.encrypt(buffer, seed));
        config.e0(true);
        a_2.p0(true);

        a_2.E(context, config);
    }

    private static void logError(String message, Throwable throwable) {
        Log.d(logTag, message, throwable);
    }
}

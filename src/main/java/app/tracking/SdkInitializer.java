/*
 * Configures the AppLog analytics SDK and then starts it. The config holds the app key from
 * AppContext, a custom report domain and ByteCodec.encrypt as the payload encryptor, with logging
 * on and encrypted, compressed uploads. Every setting is applied before AppLog.init reads the
 * config.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import com.app.core.AppContext;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.UriConfig;

public class SdkInitializer {
    private static final String logTag = "kuwo";

    public static void init(Context context) {
        InitConfig config = new InitConfig("YOUR_APP_ID", AppContext.getInstance().appKey);
        config.setUriConfig(UriConfig.createByDomain("https://rangers.example", null));
        config.setEncryptor(ByteCodec::encrypt);
        config.setLogEnable(true);
        AppLog.setEncryptAndCompress(true);

        AppLog.init(context, config);
    }

    private static void logError(String message, Throwable throwable) {
        Log.d(logTag, message, throwable);
    }
}

/*
 * Chooses the privacy policy and member agreement links by the distribution channel held in the
 * app-wide AppContext: one channel gets externally hosted document pages, and every other value
 * gets the portal pages.
 */
package app.ui.binding2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.core.AppContext;

public class UrlConstants {
    /**
     * Log tag used by both getters to record the channel each time a URL is picked.
     */
    private static final String TAG = "URLConstant";

    public static final String PRIVACY_URL = "https://h5.portal.example/app/privacy/";
    public static final String MEMBER_URL = "https://h5.portal.example/app/member/";

    public static final String PRIVACY_DOC_URL = "https://docs.qq.com/doc/privacy-policy-doc";
    public static final String MEMBER_DOC_URL = "https://docs.qq.com/doc/member-agreement-doc";

    public static String getPrivacyUrl(Context context) {
        // TextUtils.equals accepts null, so an unset channel falls through to the portal URL.
        final String channel = AppContext.getInstance().channel;
        Log.d(TAG, "getUrlPrivacy: " + channel);
        // channel "52" gets the hosted document page
        if (TextUtils.equals(channel, "52")) {
            return PRIVACY_DOC_URL;
        }
        return PRIVACY_URL;
    }

    public static String getMemberUrl(Context context) {
        final String channel = AppContext.getInstance().channel;
        Log.d(TAG, "getUrlUser: " + channel);
        // channel "52" gets the hosted document page
        if (TextUtils.equals(channel, "52")) {
            return MEMBER_DOC_URL;
        }
        return MEMBER_URL;
    }
}

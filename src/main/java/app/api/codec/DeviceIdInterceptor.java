/*
 * Adds a "device-user" header to every request that passes through the client. Its value is the
 * Base64 of the UTF-8 text of the device user object's toString. The value is computed once in the
 * constructor and reused for every request.
 */
package app.api.codec;

import app.ui.AppHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DeviceIdInterceptor implements Interceptor {
    public String deviceUser;

    public DeviceIdInterceptor() {
        try {
            deviceUser = new String(Base64.encodeString(DeviceInfo.getDeviceUser(AppHelper.getAppContext()).toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        // addHeader appends, so a device-user header already on the request stays alongside this
        // one.
        requestBuilder.addHeader("device-user", deviceUser);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}

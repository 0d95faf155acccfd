/*
 * Adapts the NetworkClient interface onto HttpUtil. get passes 0 as the first argument, and the
 * post-style calls pass 1. postJson builds a JSON body and calls postContent, postContent adds the
 * content type and calls post, and post calls HttpUtil.execute. Header maps are cast to HashMap,
 * so callers must pass a HashMap or null.
 */
package app.device;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracker.net.NetworkClient;
import app.tracker.net.NetworkException;

public class HttpClientAdapter implements NetworkClient {

    @Override
    public String postContent(String url, byte[] content, String contentType) throws NetworkException {
        HashMap<String, String> headers = new HashMap<>();
        // A fresh header map is built, and Content-Type is added only when a non-empty type is
        // given.
        if (!TextUtils.isEmpty(contentType)) {
            headers.put("Content-Type", contentType);
        }
        return post(url, content, headers);
    }

    @Override
    public String get(String url, Map<String, String> headers) throws NetworkException {
        return HttpUtil.execute(0, url, (HashMap<String, String>) headers, null);
    }

    @Override
    public byte[] postForBytes(String url, byte[] content, Map<String, String> headers) throws NetworkException {
        // Returns only the result field of executeRaw's response object.
        return HttpUtil.executeRaw(1, url, (HashMap<String, String>) headers, content, 1).result;
    }

    @Override
    public String postJson(String url, List<Pair<String, String>> params) throws NetworkException {
        final JSONObject body = new JSONObject();
        if (params != null) {
            try {
                for (Pair<String, String> entry : params) {
                    // Later pairs with the same key overwrite earlier ones. A JSONException stops
                    // the loop, but the pairs already put are still sent.
                    body.put(entry.first, entry.second);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // getBytes() uses the platform default charset, which on Android is UTF-8 and matches the
        // declared charset.
        return postContent(url, body.toString().getBytes(), "application/json; charset=utf-8");
    }

    @Override
    public String post(String url, byte[] body, Map<String, String> headers) throws NetworkException {
        return HttpUtil.execute(1, url, (HashMap<String, String>) headers, body);
    }

}

/*
 * Unwraps the server's JSON envelope, with its code, message and data, into a Response. The code
 * is remapped to the app's success and failure values. data is parsed with the adapter for the
 * type inside Response, or passed on as raw text when that type is String.
 */
package app.api.convert;

import app.task.Response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, Response<T>> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Set by GsonConverterFactory when the Response type argument is String.
     */
    private boolean isString;
    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, boolean isString) {
        this.gson = gson;
        this.adapter = adapter;
        this.isString = isString;
    }

    @Override public Response<T> convert(ResponseBody value) throws IOException {

        Response<T> result;
        try {
            // string() reads the whole body into memory, and a body can be read this way only
            // once.
            String json = value.string();

            // data starts as the whole body. So when the body is not a JSON object, code stays 0,
            // message stays null and the full text is used as data.
            String data = json;
            String message = null;
            int code = 0;

            JSONObject root;
            try {
                root = new JSONObject(json);
                Object dataRoot = root.opt("data");

                if (dataRoot != null) {
                    // A nested object or array gives its JSON text, and a string value gives its
                    // bare text without quotes.
                    data = dataRoot.toString();
                } else {
                    data = null;
                }

                // server code 1 means success (0), server code 0 means failure (-1)
                code = root.optInt("code", 0);
                // A missing or non-numeric code falls back to 0 and so becomes -1. Any other
                // value, e.g. 2, passes through unchanged.
                if (code == 1) {
                    code = 0;
                } else if (code == 0) {
                    code = -1;
                }

                message = root.optString("message", null);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            if (isString) {
                //noinspection unchecked
                result = (Response<T>) Response.create(code, message, data);
            } else {
                // Adapter parse errors propagate out of convert; the finally block still closes
                // the body. A missing data key gives null data without parsing.
                result = Response.create(code, message, data == null ? null : adapter.fromJson(data));
            }
        } finally {
            // Closes the body even when reading or parsing throws.
            value.close();
        }

        return result;
    }
}

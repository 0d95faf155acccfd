/*
 * Turns a service method's @Body argument into a request body. The value is always written first
 * as JSON by the Gson adapter into an in-memory buffer. A FormRequest is then read back from that
 * JSON into form fields, and anything else is sent as the JSON bytes.
 */
package app.api.convert;

import app.api.FormRequest;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes with Gson. FormRequest values are sent as form fields and every other value as a UTF-8
 * JSON body.
 */
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    private JSONObject cachedJson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters as UTF-8 straight into the buffer.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter's buffered characters into the buffer. Without
        // it, the body could be short or empty.
        jsonWriter.close();
        // FormRequest values are sent as a form body built from their JSON fields
        if (value instanceof FormRequest) {
            String json = buffer.readByteString().string(UTF_8);
            try {
                JSONObject object = new JSONObject(json);
                Iterator iterator = object.keys();

                FormBody.Builder formBody = new FormBody.Builder();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Each top-level key becomes one field, in the JSONObject's key order. Nested
                    // values are sent as their JSON text, so {"a":1,"b":{"c":2}} gives a=1 and
                    // b={"c":2}.
                    formBody.add(key, String.valueOf(object.opt(key)));
                }

                return formBody.build();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sends the buffered JSON bytes with the UTF-8 JSON media type.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }

}

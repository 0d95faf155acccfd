package app.api.convert;

import app.task.Response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Request bodies go through Gson for any type. Response bodies are handled only when the declared
 * type is Response<T>.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a delegate {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Fails at construction, so a null Gson never reaches the converters.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                             Annotation[] parameterAnnotations,
                                             Annotation[] methodAnnotations,
                                             Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                              Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(type);
        // Returning null lets Retrofit try the next converter factory for non-Response types.
        if (rawType != Response.class) {
            return null;
        }
        // The cast needs Response to be declared with a type argument. A raw Response throws
        // ClassCastException here.
        Type genericType = getParameterUpperBound(0, (ParameterizedType) type);

        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(genericType));
        // For Response<String>, the converter passes the data field's text through instead of
        // parsing it with the adapter.
        return new GsonResponseBodyConverter(gson, adapter, genericType == String.class);
    }
}

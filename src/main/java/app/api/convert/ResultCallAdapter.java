/*
 * Links Retrofit calls to AsyncResultCall. responseType, e.g. Response<VoiceWrapper>, is the type
 * Retrofit passes to the converter factories, so GsonConverterFactory sees Response and unwraps
 * its type argument.
 */
package app.api.convert;

import android.util.Log;

import app.task.Response;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

/**
 * Wraps each Call in an AsyncResultCall, which executes it at once.
 */
public class ResultCallAdapter<R> implements CallAdapter<Response<R>, AsyncResultCall<R>> {
    private final Type responseType;

    public ResultCallAdapter(Type responseType) {
        // Logs the response type at debug level under the tag "main" each time an adapter is
        // built.
        Log.d("main", responseType + "");
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public AsyncResultCall<R> adapt(Call<Response<R>> call) {
        return new AsyncResultCall<>(call);
    }

}

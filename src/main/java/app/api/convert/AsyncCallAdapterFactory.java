/*
 * Lets service methods return ObservableData. Retrofit asks this factory about each return type.
 * The factory answers only for ObservableData and returns null for anything else, so Retrofit
 * moves on to other factories.
 */
package app.api.convert;

import app.task.ObservableData;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AsyncCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> rawType = getRawType(returnType);
        if (rawType == null) return null;

        if (rawType == ObservableData.class) {
            // The inner type, e.g. Response<VoiceWrapper>, must itself be generic. Otherwise the
            // exception is thrown when Retrofit sets up that service method.
            Type resource = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (!(resource instanceof ParameterizedType)) {
                throw new IllegalArgumentException("resource must be parameterized");
            }

            return new ResultCallAdapter(resource);

        }

        return null;
    }
}

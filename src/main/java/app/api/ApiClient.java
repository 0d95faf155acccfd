/*
 * Builds one shared Retrofit instance in the static initializer and hands out service proxies made
 * from it. Every request goes through the same OkHttpClient, which adds the device header. Service
 * methods that return ObservableData are adapted by AsyncCallAdapterFactory, and their bodies are
 * converted by GsonConverterFactory.
 */
package app.api;

import app.api.codec.DeviceIdInterceptor;
import app.api.convert.AsyncCallAdapterFactory;
import app.api.convert.GsonConverterFactory;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Used for the connect timeout, the read timeout and how long idle pooled connections are
     * kept.
     */
    private final static long timeoutSeconds = 15;

    private static Retrofit retrofit;
    // The system property api.base.url points the app at another server, e.g. a stand-in on this machine.
    private static final String baseUrl = System.getProperty("api.base.url", "https://api.service.example/");
    /**
     * Maps a service interface to its proxy. Keys are weak, so an entry can disappear once its
     * interface class is unreachable; the next getService call then rebuilds it.
     */
    public static WeakHashMap<Class<?>, Object> serviceCache = new WeakHashMap<>();

    static {
        // baseUrl is declared above this block, so it is already set here, because static
        // initializers run in textual order.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new DeviceIdInterceptor())
                .connectionPool(new ConnectionPool(8, timeoutSeconds, TimeUnit.SECONDS))
                .build();
        // Relative paths such as "feedback/info" resolve against baseUrl, which needs its trailing
        // slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(new AsyncCallAdapterFactory())
                .build();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object value = serviceCache.get(clazz);

        if (value == null) {
            value = retrofit.create(clazz);
            serviceCache.put(clazz, value);
        }
        return (T) value;
    }

    private ApiClient() {

    }
}

/*
 * Runs one Retrofit call on the background executor and posts its outcome as a Response value. The
 * work is submitted in the constructor, so the request starts as soon as the service method is
 * called, whether or not anyone observes the result yet. A successful HTTP reply yields the
 * converted body, and an HTTP error yields a failure carrying the status code. Any thrown error
 * yields a failure coded by ErrorCodes.
 */
package app.api.convert;

import app.task.AppExecutors;
import app.task.ErrorCodes;
import app.task.ObservableData;
import app.task.Response;
import app.framework.base.core.http.HttpClientHolder;

import okhttp3.Request;

import retrofit2.Call;

import java.io.IOException;

public class AsyncResultCall<T> extends ObservableData<Response<T>> {

    public AsyncResultCall(final Call<Response<T>> call) {
        AppExecutors.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response<T> result;
                try {
                    // execute blocks, which is why it runs on the background thread. Parse errors
                    // from GsonResponseBodyConverter are thrown here too and end up in the catch.
                    retrofit2.Response<Response<T>> response = call.execute();

                    int code = response.code();

                    if (response.isSuccessful()) {
                        result = response.body();
                    } else {
                        // code is the HTTP status here, e.g. 404.
                        result = Response.failureWithMessage(code, response.message());
                    }
                } catch (Throwable throwable) {

                    throwable.printStackTrace();

                    int code = ErrorCodes.toErrorCode(throwable);

                    result = Response.failureWithThrowable(code, throwable.getMessage(), throwable);
                }

                postValue(result);
            }
        });

    }
    /**
     * Sends a separate request through HttpClientHolder.client and returns its body text with a
     * suffix. Returns null on IOException.
     */
    private String debugResponseBody(Request request) {

        try {
            Request req = new Request.Builder().get()
                    .url(request.url())
                    .build();

            // The new request is a GET with only the original URL; the original method, headers
            // and body are not copied.
            okhttp3.Response response = HttpClientHolder.client.newCall(req).execute();

            return response.body().string() + "  " + req.url();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}

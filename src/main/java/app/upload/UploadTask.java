/*
 * Uploads one file as a multipart form POST to the address carried in an UploadToken and returns
 * the stored key parsed from the JSON reply. The constructor fixes the token and a key prefix.
 * process takes the StatefulTask's File input and yields its String result, blocking until the
 * server answers.
 */
package app.upload;

import android.accounts.NetworkErrorException;

import app.framework.base.core.http.HttpClientHolder;
import app.task.StatefulTask;
import app.voice.model.HashKeyInfo;
import app.voice.model.UploadToken;

import com.google.gson.Gson;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;

public class UploadTask extends StatefulTask<File, String> {
    private UploadToken uploadToken;
    private String keyPrefix;

    public UploadTask(UploadToken uploadToken, String keyPrefix) {
        this.uploadToken = uploadToken;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public String process(File file) throws Throwable {
        // The form key is the prefix joined to the bare file name with no separator, e.g. prefix
        // "voice/" and file "a.pcm" give "voice/a.pcm".
        String filename = this.keyPrefix + file.getName();
        // The file part carries its own Content-Disposition header with the file's name, and its
        // body is read from disk as octet-stream.
        MultipartBody.Part fileBody = MultipartBody.Part.create(Headers.of("Content-Disposition",
                "form-data; name=\"file\"; filename=\""+file.getName()+"\"","Content-Transfer-Encoding","binary"),
                RequestBody.create(MediaType.get("application/octet-stream"), file));

        // The key and the token from the upload token go as plain-text form fields beside the file
        // part.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", null, RequestBody.create(MediaType.get("text/plain; charset=utf-8"), filename))
                .addFormDataPart("token", null, RequestBody.create(MediaType.get("text/plain; charset=utf-8"), uploadToken.token))
                .addPart(fileBody)
                .build();

        Request request = new Request.Builder().url(uploadToken.upload).post(body).build();
        // OkHttp's execute runs synchronously on the calling thread, so process must not be called
        // where blocking is not allowed.
        Response response = HttpClientHolder.client.newCall(request).execute();
        if (response.isSuccessful()) {
            // Only the key field of the reply is returned; the parsed hash is dropped.
            return new Gson().fromJson(response.body().string(), HashKeyInfo.class).key;
        }
        // In every other case the response is closed and the task fails with NetworkErrorException,
        // so the caller receives no key.
        response.close();
        throw new NetworkErrorException("code is "+response.code()+" message is " + response.message());
    }
}

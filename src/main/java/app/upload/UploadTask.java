package app.upload;

import android.accounts.NetworkErrorException;

import app.framework.base.core.http.HttpClientHolder;
import app.task.StatefulTask;
import app.voice.model.HashKeyInfo;
import app.voice.model.UploadToken;

import com.google.gson.Gson;

import d.c0;
import d.d0;
import d.e0;
import d.u;
import d.x;
import d.y;

import java.io.File;

/**
 * Uploads one file as a multipart form and returns the key from the JSON reply.
 */
public class UploadTask extends StatefulTask<File, String> {
    private UploadToken uploadToken;
    private String keyPrefix;

    public UploadTask(UploadToken uploadToken, String keyPrefix) {
        this.uploadToken = uploadToken;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public String doInBackground(File mFile) throws Throwable {
        // The stored key is keyPrefix followed by the file name, for example "rec_" and "a.pcm"
        // give "rec_a.pcm".
        String filename = this.keyPrefix + mFile.getName();
        // The file part's Content-Disposition filename is the bare name, without keyPrefix.
        y.b_2 fileBody = y.b_2.b(u.i("Content-Disposition",
                "form-data; name=\"file\"; filename=\""+mFile.getName()+"\"","Content-Transfer-Encoding","binary"),
                d0.c(x.c("Content-Type: application/octet-stream"), mFile));

        y body = new y.a_2().g(y.j)
                .b("key", null, d0.d(x.c("Content-Type: text/plain; charset=utf-8"), filename))
                .b("token", null, d0.d(x.c("Content-Type: text/plain; charset=utf-8"), uploadToken.token))
                .d(fileBody)
                .f();

        c0 request = new c0.a_2().p(uploadToken.upload).l(body).b();
        e0 response = HttpClientHolder.client.d(request).e();
        if (response.s0()) {
            // Only key is returned; hash from the same reply is ignored.
            return new Gson().fromJson(response.a().r0(), HashKeyInfo.class).key;
        }
        // In every other case the task fails with NetworkErrorException, so the caller receives no
        // key.
        throw new NetworkErrorException("code is "+response.g()+" message is " + response.t0());
    }
}

/*
 * Gson model of upload credentials: the token and upload address that UploadTask posts to, plus
 * domain, path and size.
 */
package app.voice.model;

import com.google.gson.annotations.SerializedName;

public class UploadToken {

    @SerializedName("token")
    public String token;
    @SerializedName("upload")
    public String upload;
    @SerializedName("domain")
    public String domain;
    @SerializedName("path")
    public String path;
    @SerializedName("size")
    public long size;

    /**
     * Path and size are left out of the text form.
     */
    @Override
    public String toString() {
        return "UploadToken{" +
                "token='" + token + '\'' +
                ", upload='" + upload + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }
}

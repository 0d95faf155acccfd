/*
 * Form request carrying shared content, a picture and a contact under Gson names; entrance always
 * starts as "1" because the constructor fills only the other three fields.
 */
package app.voice.model;

import app.api.FormRequest;

import com.google.gson.annotations.SerializedName;

public class ShareMessage implements FormRequest {
    @SerializedName("entrance")
    public String entrance = "1";
    @SerializedName("content")
    public String content;
    @SerializedName("picture")
    public String picture;
    @SerializedName("contact")
    public String contact;

    public ShareMessage(String content, String picture, String contact) {
        this.content = content;
        this.picture = picture;
        this.contact = contact;
    }
}

/*
 * Gson target for an upload reply, holding its hash and key.
 */
package app.voice.model;

import com.google.gson.annotations.SerializedName;

public class HashKeyInfo {

    @SerializedName("hash")
    public String hash;
    @SerializedName("key")
    public String key;
}

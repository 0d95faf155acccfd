/*
 * Gson holder for a single voice string read from JSON.
 */
package app.voice.model;

import com.google.gson.annotations.SerializedName;

public class VoiceWrapper {
    @SerializedName("voice")
    public String voice;
}

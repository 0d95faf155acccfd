/*
 * Bindable voice entry whose serialized fields come from JSON, while the transient fields hold
 * local playback settings and a float-window flag that Gson neither reads nor writes. The flag's
 * setter notifies data binding so bound views refresh.
 */
package app.voice.model;

import androidx.databinding.Bindable;

import app.resource.StateViewModel;

import com.google.gson.annotations.SerializedName;

public class VoiceItem extends StateViewModel {

    @SerializedName("key")
    public String key;
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("index")
    public int index;
    @SerializedName("pitch")
    public int pitch;
    @SerializedName("tempo")
    public int tempo;

    /**
     * Speed and volume start at 50 on each new object, and being transient they are never taken
     * from or written to JSON.
     */
    public transient int speed = 50;
    public transient int volume = 50;
    private transient boolean floatWindowEnabled;

    @Bindable
    public boolean isFloatWindowEnabled() {
        return this.floatWindowEnabled;
    }

    /**
     * Requires a non-null key and is true only when the key equals "1".
     */
    public boolean isDefault2() {
        return this.key.equals("1");
    }

    public void setFloatWindowEnabled(boolean floatWindowEnabled) {
        this.floatWindowEnabled = floatWindowEnabled;
        // notify the binding that the flag changed
        notifyPropertyChanged(4);
    }

    @Override
    public String toString() {
        return "VoiceItem{" +
                "key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", index=" + index +
                ", pitch=" + pitch +
                ", tempo=" + tempo +
                ", speed=" + speed +
                ", enableFloatWindow=" + floatWindowEnabled +
                '}';
    }
}

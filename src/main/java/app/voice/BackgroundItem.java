/*
 * Holds one background entry that Gson fills from the JSON names in the annotations; volume is
 * transient, so Gson skips it.
 */
package app.voice;

import app.resource.StateViewModel;

import com.google.gson.annotations.SerializedName;

public class BackgroundItem extends StateViewModel {
  @SerializedName("index")
  public int index;

  @SerializedName("key")
  public String key;

  @SerializedName("title")
  public String title;

  @SerializedName("icon")
  public String icon;

  @SerializedName("source")
  public String source;

  public transient int volume = 50;
}

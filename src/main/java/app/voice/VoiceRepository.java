/*
 * Keeps process-wide voice and background state in static fields: preferences, maps loaded from
 * the voice.json and background.json assets, the current selections, the float-ball voice list and
 * the saved voice packages in the voices directory. Loading runs once, off the main thread, from
 * the static initializer, and its results arrive through postValue. Selecting an item moves its
 * error flag, which the background row binding shows as the selected indicator, and stores the
 * chosen key in a preference. Float-ball voice keys live in an ordered set that is mirrored into a
 * colon-joined preference string.
 */
package app.voice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import androidx.lifecycle.MutableLiveData;

import app.task.AppExecutors;
import app.task.ObservableData;
import app.ui.AppHelper;
import com.common.lib.util.file.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.voice.model.VoiceItem;
import app.voice.model.VoiceRecord;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoiceRepository {
  private static final String GLOBAL_CONFIG = "global_config";

  public static final int BUFFER_SIZE = 1024;

  public static final int TIMEOUT_MS = 30 * 1000;

  public static final ObservableData<Boolean> firstAudioRecord =
      AppHelper.getPreference(GLOBAL_CONFIG, "first_audio_record", true);

  public static final ObservableData<Boolean> shareDocument =
      AppHelper.getPreference(GLOBAL_CONFIG, "share_document", true);

  public static final ObservableData<Boolean> userPrivacy =
      AppHelper.getPreference(GLOBAL_CONFIG, "user_privacy", false);

  public static final ObservableData<Integer> floatBallX = AppHelper.getPreference(GLOBAL_CONFIG, "float_ball_x", 0);

  public static final ObservableData<Integer> floatBallY = AppHelper.getPreference(GLOBAL_CONFIG, "float_ball_y", 100);

  private static final ObservableData<Boolean> floatBallEnabled = AppHelper.getPreference(GLOBAL_CONFIG, "float_ball", false);

  private static final ObservableData<String> lastChooseVoice = AppHelper.getPreference(GLOBAL_CONFIG, "last_choose_voice", "1");

  private static final ObservableData<String> lastChooseBackground =
      AppHelper.getPreference(GLOBAL_CONFIG, "last_choose_background", "1");

  private static final ObservableData<String> floatBallVoices = AppHelper.getPreference(GLOBAL_CONFIG, "float_ball_voices", "");

  /**
   * Recomputed only when the enabled preference changes. The result is true only if the preference
   * is on, RECORD_AUDIO is granted and overlays may be drawn; granting a permission later does not
   * re-run this by itself.
   */
  private static final LiveData<Boolean> floatBallAvailable = Transformations.map(floatBallEnabled.asLiveData(), new Function<Boolean, Boolean>() {
    @Override public Boolean apply(Boolean input) {
      if (input) {
        return ContextCompat.checkSelfPermission(AppHelper.getAppContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            && Settings.canDrawOverlays(AppHelper.getAppContext());
      } else {
        return false;
      }
    }
  });

  private static final ObservableData<Map<String, VoiceItem>> voiceMap = new ObservableData<>();

  private static final ObservableData<Map<String, BackgroundItem>> backgroundMap = new ObservableData<>();

  private static final ObservableData<VoiceItem> selectedVoice = new ObservableData<>();

  private static final ObservableData<BackgroundItem> selectedBackground = new ObservableData<>();

  private static final ObservableData<List<VoiceRecord>> voicePackages = new ObservableData<>();

  private static final MutableLiveData<List<VoiceItem>> selectedVoices = new MutableLiveData<>();

  /**
   * Insertion-ordered and free of duplicates, so the joined preference string keeps the user's
   * order and adding a key already present leaves the set unchanged.
   */
  private static Set<String> selectedVoiceKeys = new LinkedHashSet<>();

  /**
   * Fixed paths in the app's files directory; building them needs the application context when the
   * class loads.
   */
  private static final File recordingFile = new File(AppHelper.getAppContext().getFilesDir(), "recording.wav");

  private static final File outputFile = new File(AppHelper.getAppContext().getFilesDir(), "output.wav");

  private static final File voicesDir = new File(AppHelper.getAppContext().getFilesDir(), "voices");

  static {
    // The three loads run in order in one task; an IOException from an earlier load skips the
    // later ones and is only printed.
    AppExecutors.getBackgroundExecutor().execute(new Runnable() {
      @Override public void run() {
        try {
          loadVoices();
          loadBackgrounds();
          scanVoicePackages();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    });
  }

  public static void loadVoices() throws IOException {
    loadVoiceJson();
  }

  public static void loadBackgrounds() throws IOException {
    loadBackgroundJson();
  }

  public static void scanVoicePackages() throws IOException {
    scanPackages();
  }

  public static ObservableData<Map<String, VoiceItem>> getVoiceMap() {
    return voiceMap;
  }

  public static void addSelectedVoice(VoiceItem voiceItem) {
    // Needs the selected list that loadVoiceJson posted to have been delivered, since it is read
    // and changed in place; setValue then notifies observers at once and, as usual for
    // MutableLiveData, must be called on the main thread.
    selectedVoiceKeys.add(voiceItem.key);
    floatBallVoices.postValue(joinKeys(selectedVoiceKeys));
    MutableLiveData<List<VoiceItem>> mutableLiveData = selectedVoices;
    mutableLiveData.getValue().add(voiceItem);
    mutableLiveData.setValue(mutableLiveData.getValue());
  }

  public static ObservableData<Map<String, BackgroundItem>> getBackgrounds() {
    return backgroundMap;
  }

  public static LiveData<Boolean> getFloatBallAvailable() {
    return floatBallAvailable;
  }

  public static LiveData<List<VoiceItem>> getSelectedVoices() {
    return selectedVoices;
  }

  public static File extractAsset(BackgroundItem item) throws IOException {
    // The asset path in source is reused as the relative path under the files directory, so nested
    // paths get their folders created first.
    File file = new File(AppHelper.getAppContext().getFilesDir(), item.source);
    file.getParentFile().mkdirs();
    try (InputStream stream = AppHelper.getAppContext().getAssets().open(item.source)) {
      FileUtils.copyStream(stream, file);
    }
    return file;
  }

  public static ObservableData<Boolean> getFloatBallEnabled() {
    return floatBallEnabled;
  }

  /**
   * Numbers a new file by the count of files in the directory plus one and wraps above 9999.
   * Examples: a missing directory gives 0001, 12 files give 0013, and 9999 files give 10000, which
   * wraps to 0000.
   */
  private static String nextVoiceFileName() {
    String[] names = voicesDir.list();
    int id = (names == null ? 0 : names.length) + 1;
    if (id > 9999) {
      id %= 10000;
    }
    // Pads to four digits; for example 7 becomes 0007 and 123 becomes 0123.
    if (id > 999) {
      return String.valueOf(id);
    } else if (id > 99) {
      return "0" + id;
    } else if (id > 9) {
      return "00" + id;
    } else {
      return "000" + id;
    }
  }

  public static File getOutputFile() {
    return outputFile;
  }

  public static File getRecordingFile() {
    return recordingFile;
  }

  public static ObservableData<BackgroundItem> getSelectedBackground() {
    return selectedBackground;
  }

  public static ObservableData<VoiceItem> getSelectedVoice() {
    return selectedVoice;
  }

  private static void loadBackgroundJson() throws IOException {
    InputStream stream = AppHelper.getAppContext().getAssets().open("background.json");
    String json = FileUtils.readString(stream, null);
    Gson gson = new Gson();
    Map<String, BackgroundItem> backgroundList =
        gson.fromJson(json, new TypeToken<Map<String, BackgroundItem>>() {}.getType());
    backgroundMap.postValue(backgroundList);
    BackgroundItem item = backgroundList.get(lastChooseBackground.getValue());
    // An unknown last-chosen key falls back to the default background "1".
    if (item == null) {
      item = backgroundList.get("1");
    }
    // Setting the error flag marks this background as selected for its row binding; this line
    // needs either the stored key or key 1 to be present in the asset.
    item.setError(true);
    selectedBackground.postValue(item);
  }

  private static void loadVoiceJson() throws IOException {
    InputStream stream = AppHelper.getAppContext().getAssets().open("voice.json");
    String json = FileUtils.readString(stream, null);
    Gson gson = new Gson();
    Map<String, VoiceItem> voiceList = gson.fromJson(json, new TypeToken<Map<String, VoiceItem>>() {}.getType());
    voiceMap.postValue(voiceList);

    ObservableData<String> floatBallVoice = VoiceRepository.floatBallVoices;
    String value = floatBallVoice.getValue();
    // An empty preference means no choice has been saved yet, so every voice from the asset is
    // selected and the full key list is stored.
    if (TextUtils.isEmpty(value)) {
      Set<String> keys = voiceList.keySet();
      selectedVoiceKeys.addAll(keys);
      floatBallVoice.postValue(joinKeys(keys));
    } else {
      selectedVoiceKeys.addAll(splitKeys(value));
    }

    // Keys no longer present in the asset are skipped, so the list can be shorter than the key
    // set; it follows the set's order.
    List<VoiceItem> items = new ArrayList<>(selectedVoiceKeys.size());
    for (String key : selectedVoiceKeys) {
      VoiceItem item = voiceList.get(key);
      if (item != null) {
        items.add(item);
        item.setFloatWindowEnabled(true);
      }
    }
    selectedVoices.postValue(items);

    VoiceItem voiceItem = voiceList.get(lastChooseVoice.getValue());
    // Unlike backgrounds, there is no fallback: an unknown saved key leaves no voice selected.
    if (voiceItem == null) {
      return;
    }
    voiceItem.setError(true);
    selectedVoice.postValue(voiceItem);
  }

  private static void scanPackages() throws IOException {
    File[] files = voicesDir.listFiles();
    // listFiles returns null when the directory is missing or cannot be read, which yields an
    // empty package list.
    if (files == null) {
      files = new File[0];
    }
    List<VoiceRecord> records = new ArrayList<>(files.length);
    for (File file : files) {
      records.add(new VoiceRecord(file));
    }
    voicePackages.postValue(records);
  }

  public static void removeSelectedVoice(VoiceItem voiceItem) {
    selectedVoiceKeys.remove(voiceItem.key);
    floatBallVoices.postValue(joinKeys(selectedVoiceKeys));
    MutableLiveData<List<VoiceItem>> mutableLiveData = selectedVoices;
    // Has the same requirement as addSelectedVoice; List.remove matches the item by equals.
    mutableLiveData.getValue().remove(voiceItem);
    mutableLiveData.setValue(mutableLiveData.getValue());
  }

  public static void removeVoicePackage(VoiceRecord record) {
    Log.e("provider", "removeVoicePackage: " + record.hasNoBackup() + record.isModified());
    ObservableData<List<VoiceRecord>> mutableLiveData = voicePackages;
    List<VoiceRecord> records = mutableLiveData.getValue();
    // The file is deleted before the record leaves the list, and the same list instance is then
    // posted again.
    record.getFile().delete();
    records.remove(record);
    mutableLiveData.postValue(records);
  }

  public static void selectBackground(BackgroundItem item) {
    ObservableData<BackgroundItem> mutableLiveData = selectedBackground;
    // Items are compared by identity: selecting the current item again skips the flag and
    // preference update but still posts it, while a different item needs an existing selection
    // whose flag can be cleared.
    if (mutableLiveData.getValue() != item) {
      mutableLiveData.getValue().setError(false);
      item.setError(true);
      lastChooseBackground.postValue(item.key);
    }
    mutableLiveData.postValue(item);
  }

  public static void selectVoice(VoiceItem item) {
    // Selection is ignored while the voice state reports busy, so the current voice stays fixed.
    if (VoiceStateViewModel.INSTANCE.isBusy()) {
      return;
    }
    ObservableData<VoiceItem> mutableLiveData = selectedVoice;
    if (mutableLiveData.getValue() != item) {
      VoiceItem lastValue = mutableLiveData.getValue();
      if (lastValue != null) {
        lastValue.setError(false);
      }
      item.setError(true);
      lastChooseVoice.postValue(item.key);
    }
    mutableLiveData.postValue(item);
  }

  private static Set<String> splitKeys(String value) {
    // Example: 1:3:2 gives the ordered set 1, 3, 2; repeated keys collapse into one.
    return new LinkedHashSet<>(Arrays.asList(value.split(":")));
  }

  private static String joinKeys(Collection<String> keys) {
    // Example: keys 1 and 3 give 1:3; the trailing separator is trimmed, and an empty collection
    // gives an empty string.
    StringBuilder builder = new StringBuilder();
    for (String key : keys) {
      builder.append(key).append(":");
    }
    if (keys.size() > 0) {
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  public static void saveVoicePackage(VoiceRecord record) {
    // Records with no backup, or already modified, are not copied; only the modified case shows a
    // toast.
    if (record.hasNoBackup() || record.isModified()) {
      if (record.isModified()) {
        AppHelper.showToast("文件已经保存");
      }
      return;
    }
    ObservableData<List<VoiceRecord>> mutableLiveData = VoiceRepository.voicePackages;
    List<VoiceRecord> records = mutableLiveData.getValue();
    // The name joins the millisecond clock, an underscore and the four-digit counter from
    // nextVoiceFileName.
    String fileName = System.currentTimeMillis() + "_" + nextVoiceFileName();
    File dest = new File(voicesDir, fileName);
    try {
      FileUtils.copyFile(record.getFile(), dest);
      records.add(new VoiceRecord(dest));
      // Stores the source file's modification time on the record, but only after the copy
      // succeeds.
      record.setLastModified(record.getFile().lastModified());
      mutableLiveData.postValue(records);
      Toast.makeText(AppHelper.getAppContext(), "音效保存成功", Toast.LENGTH_SHORT).show();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static ObservableData<List<VoiceRecord>> getVoicePackages() {
    return VoiceRepository.voicePackages;
  }
}

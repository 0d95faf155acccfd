/*
 * Implements Android's SharedPreferences on one JSON file, keeping a parsed JSONObject in memory
 * and re-reading the file whenever its modification time differs from the one last seen. Reads
 * call reload() and then consult the cache. Writes go through JsonEditor, which collects puts and
 * removals and hands them to applyChanges to merge into the latest contents and persist. File
 * access holds a lock on a sibling ".lock" file, reference-counted by LockedFile so nested
 * acquire/release pairs share one lock. New contents go to a temporary file that is renamed over
 * the real one.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences stored as a JSON object in a file, guarded by a file lock.
 */

public class JsonPrefs implements SharedPreferences {
  private static final boolean LOG_ENABLED = false;

  private static final String KEY_SAFE_INIT = "safe_init";
  private static final String FILE_NAME = "vp_prefs";

  /**
   * Modification time seen at the last load or write; it starts at 0, which File.lastModified also
   * returns for a missing file, so a missing file is never read and the cache stays empty.
   */
  private long lastModified;
  private JSONObject cache = new JSONObject();
  private LockedFile lock;
  private File file;
  private boolean safeInit;


  public JsonPrefs(File path) {
    this(path, true, false);
  }

  // when loadInBackground is set, the file is loaded on a new thread
  public JsonPrefs(File path, boolean loadInBackground, boolean safeInit) {
    this.file = path;
    this.safeInit = safeInit;
    // When this is false, the first read loads the file itself, because every getter calls
    // reload().
    if (loadInBackground) {
      synchronized (this) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            reload();
          }
        }).start();
      }
    }
  }

  private boolean writeFileAtomically(File file, JSONObject json) {
    // The contents are written to a sibling ".tmp" file and then renamed over the target. A
    // half-written file therefore never replaces the old contents. Returns false when either step
    // fails.
    File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
    try {
      file.getParentFile().mkdirs();

      tmp.getParentFile().mkdirs();

      try (FileWriter writer = new FileWriter(tmp)) {
        writer.write(json.toString());
      }
      // renameTo reports failure by returning false rather than throwing, so its result is the
      // method's result.
      return tmp.renameTo(file); // replace the old
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Called with the caller's lock already held, acquireLock here only raises the reference count.
   */
  private synchronized boolean persist(JSONObject json) {
    acquireLock();
    try {
      file.getParentFile().mkdirs();
      return writeFileAtomically(this.file, json);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      releaseLock();
    }
  }


  /**
   * Starts from an empty object when clearAll is set, otherwise from getAll, which reloads first
   * so keys written elsewhere since the last read are kept. Puts run before removals, so a key in
   * both ends up removed: cache {"a":1}, pending {"b":2}, removed {"a"} gives {"b":2}.
   */
  public synchronized boolean applyChanges(Map<String, Object> pending, Set<String> removed,
                                           boolean clearAll) {
    acquireLock();
    JSONObject opc;
    if (clearAll) {
      opc = new JSONObject();
    } else {
      Map<String, Object> oldCache = getAll();
      opc = new JSONObject(oldCache);
    }

    try {
      for (String iter : pending.keySet()) {
        Object o = pending.get(iter);

        // String sets are stored as JSON arrays; getStringSet turns them back into a set in array
        // order.
        if (o instanceof Set) {
          Set<String> set = (Set) o;
          JSONArray array = new JSONArray(set.toArray());
          opc.put(iter, array);
        } else {
          opc.put(iter, o);
        }
      }
      for (String key : removed) {
        opc.remove(key);
      }
    } catch (JSONException e) {
      // A rejected value fails the whole commit, so no partial state is written.
      e.printStackTrace();
      releaseLock();
      return false;
    }

    boolean saved = persist(opc);

    // Recording the timestamp of this write stops the next reload from re-reading what was just
    // written. A failed write leaves the cache as it was.
    if (saved) {
      this.lastModified = this.file.lastModified();
      cache = opc;
    }

    releaseLock();
    return saved;
  }


  /**
   * Hands out the live cached object itself after a reload.
   */
  public synchronized JSONObject getJson() {
    reload();

    return cache;
  }


  /**
   * Returns at once when the file's modification time equals the recorded one, for example right
   * after applyChanges records its own write. An empty or absent file yields an empty object. On a
   * read or parse error the previous cache and time are kept, so the next call tries again.
   */
  public synchronized void reload() {
    long lastModDate = file.lastModified();
    if (this.lastModified == lastModDate) {
      return;
    }

    File fp = this.file;
    fp.getParentFile().mkdirs();
    acquireLock();


    try {
      String datum = readFile(fp);
      if (TextUtils.isEmpty(datum)) {
        cache = new JSONObject();
      } else {
        cache = new JSONObject(datum);
      }
      this.lastModified = lastModDate;
    } catch (Exception e) {
      e.printStackTrace();
      if (cache == null) {
        cache = new JSONObject();
        this.lastModified = lastModDate;
      }
    } finally {
      releaseLock();
    }
  }

  // ============= Impose SharedPreferences implementation ============


  @Override
  public boolean contains(String key) {
    reload();
    return cache.has(key);
  }


  public synchronized boolean isEmpty() {
    reload();
    return cache.length() == 0;
  }


  /**
   * The first call opens the lock file and blocks until its lock is free; calls made while it is
   * held only add a reference. Each call must be matched by one releaseLock.
   */
  public synchronized void acquireLock() {
    if (lock == null) {
      // A separate lock file keeps one lock target even when a write renames a new file over the
      // prefs path.
      lock = LockedFile.open(new File(this.file.getPath() + ".lock"));
    } else {
      lock.retain();
    }
  }


  @Override
  public Editor edit() {
    return new JsonEditor();
  }


  /**
   * Stores a boolean value and commits it.
   */
  public boolean commitBoolean(String key, boolean value) {
    Editor editor = edit();
    editor.putBoolean(key, value);
    return editor.commit();
  }


  /**
   * Like the other commit helpers, writes one key synchronously and returns whether the file was
   * saved.
   */
  public boolean commitInt(String key, int value) {
    Editor editor = edit();
    editor.putInt(key, value);
    return editor.commit();

  }


  @Override
  public synchronized Map<String, Object> getAll() {
    reload();
    // Copies only top-level entries: set values stay JSONArray objects and nested objects stay
    // JSONObject.
    Map<String, Object> map = new HashMap<>(cache.length());
    Iterator<String> native_keys = cache.keys();
    while (native_keys.hasNext()) {
      String key = native_keys.next();
      map.put(key, cache.opt(key));
    }
    return map;
  }


  @Override
  public synchronized boolean getBoolean(String key, boolean defValue) {
    reload();
    return cache.optBoolean(key, defValue);
  }


  @Override
  public synchronized float getFloat(String key, float defValue) {
    reload();
    // Floats are held as JSON numbers, so they come back through double and are narrowed.
    return (float) cache.optDouble(key, defValue);
  }


  @Override
  public synchronized int getInt(String key, int defValue) {
    reload();
    // optInt converts a stored number or numeric string, so 5.7 gives 5; any other value gives
    // defValue.
    return cache.optInt(key, defValue);
  }


  @Override
  public synchronized long getLong(String key, long defValue) {
    reload();
    return cache.optLong(key, defValue);
  }


  @Override
  public synchronized String getString(String key, String defValue) {
    reload();
    // optString falls back to defValue only when the key is absent; other stored values come back
    // in string form, so 5 gives "5".
    return cache.optString(key, defValue);
  }

  @Override
  public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
    reload();

    JSONArray array = cache.optJSONArray(key);
    if (array != null) {
      Set<String> set = new LinkedHashSet<>(array.length());
      for (int a = 0; a < array.length(); a++) {
        set.add(array.optString(a));
      }
      return set;
    } else {
      return defValues;
    }
  }


  public boolean commitLong(String key, long value) {
    Editor editor = edit();
    editor.putLong(key, value);
    return editor.commit();
  }


  public boolean commitString(String key, String value) {
    Editor editor = edit();
    editor.putString(key, value);
    return editor.commit();
  }


  /**
   * Reads the whole file with the default charset, 1024 chars at a time.
   */
  public String readFile(File file) throws IOException // returns null if the file does not exist
  {
    if (!file.exists()) {
      return null;
    }

    StringBuilder data = new StringBuilder();
    try (FileReader reader = new FileReader(file)) {
      char[] buffer = new char[1024];
      for (int count; (count = reader.read(buffer)) != -1; ) {
        data.append(buffer, 0, count);

      }
    }
    return data.toString();
  }


  /**
   * When the count reaches zero the LockedFile is dropped, so the next acquireLock opens and locks
   * the file anew; with no lock held this does nothing.
   */
  public synchronized void releaseLock() {
    if (this.lock != null) {
      if (this.lock.releaseRef()) this.lock = null;
    }

  }


  /**
   * Malformed JSON is only logged, and then nothing is written.
   */
  public synchronized void setFromString(String jsonObj) {
    acquireLock();
    try {
      setJson(new JSONObject(jsonObj));
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      releaseLock();
    }
  }


  /**
   * Replaces all stored contents with json and records the new modification time, so reload does
   * not re-read the write.
   */
  public synchronized void setJson(JSONObject json) {

    acquireLock();

    try {

      persist(json);

      this.lastModified = this.file.lastModified();
      this.cache = json;

    } catch (Exception e) {

      e.printStackTrace();
    } finally {

      releaseLock();
    }
  }


  @Override
  public void registerOnSharedPreferenceChangeListener(
      OnSharedPreferenceChangeListener listener
  ) {
    // change listeners are not supported
  }


  @Override
  public synchronized String toString() {
    reload();
    return cache.toString();
  }


  @Override
  public void unregisterOnSharedPreferenceChangeListener(
      OnSharedPreferenceChangeListener listener
  ) {
    // change listeners are not supported
  }


  /**
   * Holds an exclusive channel lock with a reference count that starts at 1 for the opener. In
   * applyChanges the count goes to 1, persist takes it to 2 and back to 1, and the final release
   * reaches 0, which unlocks and closes the file.
   */
  public static class LockedFile {
    public AtomicInteger refCount = new AtomicInteger(1);
    public FileLock fileLock;
    public RandomAccessFile raf;


    public LockedFile(File file) {
      try {
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        // Opening in "rw" mode creates an empty lock file if it is absent.
        this.raf = new RandomAccessFile(file, "rw");
        // A failure here is only logged, which leaves the fields null.
        this.fileLock = raf.getChannel().lock();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }


    public static LockedFile open(File file) {
      return new LockedFile(file);
    }


    public void retain() {
      refCount.addAndGet(1);
    }


    /**
     * @return true if the lock was released
     */
    public boolean releaseRef() {
      // Only the call that brings the count to zero releases the lock and closes the file; the
      // close still runs if the release throws.
      if (refCount.decrementAndGet() > 0) {
        return false;
      }

      try {
        fileLock.release();
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        raf.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }

  }


  /**
   * Collects changes in pending and removed; commit and apply both write synchronously under the
   * lock, and apply only drops the result.
   */
  public class JsonEditor implements SharedPreferences.Editor {
    public boolean clearAll;
    public Set<String> removed = new HashSet<>();
    public Map<String, Object> pending = new HashMap<>();

    @Override
    public void apply() {
      applyChanges(pending, removed, clearAll);
    }


    @Override
    public SharedPreferences.Editor clear() {
      // Marks each key put so far as removed and makes the commit start from an empty object; a
      // put after clear takes its key out of removed again.
      removed.addAll(pending.keySet());
      clearAll = true;
      return this;
    }


    @Override
    public boolean commit() {
      return applyChanges(pending, removed, clearAll);
    }


    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
      removed.remove(key);
      pending.put(key, value);
      return this;
    }


    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
      removed.remove(key);
      pending.put(key, value);
      return this;
    }


    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
      removed.remove(key);
      pending.put(key, value);
      return this;
    }


    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
      removed.remove(key);
      pending.put(key, value);
      return this;
    }


    @Override
    public SharedPreferences.Editor putString(String key, String value) {
      // A null value removes the key instead of storing it.
      if (value == null) {
        removed.add(key);
      } else {
        removed.remove(key);
        pending.put(key, value);
      }
      return this;
    }


    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
      if (values == null) {
        removed.add(key);
      } else {
        removed.remove(key);
        pending.put(key, values);
      }
      return this;
    }


    @Override
    public SharedPreferences.Editor remove(String key) {
      // A put followed by remove therefore deletes the key.
      pending.remove(key);
      removed.add(key);
      return this;
    }

  }
}

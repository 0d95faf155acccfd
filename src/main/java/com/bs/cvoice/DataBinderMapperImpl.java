/*
 * Maps Android data-binding layout resources to their binding classes. A layout resource id is
 * first turned by layoutCodes into a local code from 1 to 20. getDataBinder then checks the root
 * view's tag against the one expected string for that layout and builds the matching binding, or
 * returns null for a layout it does not know. getLayoutId runs the reverse lookup from tag string
 * to resource id, and convertBrIdToString turns a binding property id into its name. The layout
 * tables, the constants and the switch must be changed together.
 */
package com.bs.cvoice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ActivityMainBindingImpl;
import app.client.main.binding.DialogEditBindingImpl;
import app.ui.binding.DialogNormalLayoutBindingImpl;
import app.ui.binding.DialogSendOtherBindingImpl;
import app.ui.binding.DialogSimpleBindingImpl;
import app.ui.binding.DocumentBindingImpl;
import app.ui.binding.FeedbackBindingImpl;
import app.ui.binding.FloatWindowSettingsBindingImpl;
import app.ui.binding.ItemSelectImageBindingImpl;
import app.ui.binding.ViewBoundWindowVoiceItemBindingImpl;
import app.ui.binding.ItemImportBindingImpl;
import app.ui.binding.ItemSoundBackgroundBindingImpl;
import app.ui.binding.ItemSoundTypeBindingImpl;
import app.ui.binding.ItemSoundTypeCheckedBindingImpl;
import app.ui.binding.ActivityMineBindingImpl;
import app.ui.binding.ProgressWindowBindingImpl;
import app.ui.binding.DebugWindowBindingImpl;
import app.ui.binding.ActivityTitleBindingImpl;
import app.ui.binding.VoicePackageItemBindingImpl;
import app.client.main.binding.VoiceWindowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is left to
   * mean that the resource id is not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITY_DOCUMENT = 1;

  private static final int LAYOUT_ACTIVITY_FEEDBACK = 2;

  private static final int LAYOUT_ACTIVITY_FLOAT_WINDOW_SETTINGS = 3;

  private static final int LAYOUT_ACTIVITY_MAIN = 4;

  private static final int LAYOUT_ACTIVITY_MINE = 5;

  private static final int LAYOUT_ACTIVITY_TITLE = 6;

  private static final int LAYOUT_DIALOG_EDIT = 7;

  private static final int LAYOUT_DIALOG_NORMAL_LAYOUT = 8;

  private static final int LAYOUT_DIALOG_SEND_OTHER = 9;

  private static final int LAYOUT_DIALOG_SIMPLE = 10;

  private static final int LAYOUT_ITEM_IMPORT = 11;

  private static final int LAYOUT_ITEM_SELECT_IMAGE = 12;

  private static final int LAYOUT_ITEM_SOUND_BACKGROUND = 13;

  private static final int LAYOUT_ITEM_SOUND_TYPE = 14;

  private static final int LAYOUT_ITEM_SOUND_TYPE_CHECKED = 15;

  private static final int LAYOUT_ITEM_VOICE_PACKAGE_ITEM = 16;

  private static final int LAYOUT_VIEW_BOUND_WINDOW_VOICE_ITEM = 17;

  private static final int LAYOUT_WINDOW_DEBUG = 18;

  private static final int LAYOUT_WINDOW_PROGRESS = 19;

  private static final int LAYOUT_WINDOW_VOICE = 20;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the capacity of 20 equals
   * the number of entries put below.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(20);

  static {
    // Filled once when the class loads; each of the twenty layouts is put exactly once, so each
    // code is reached from one resource id.
    layoutCodes.put(R.layout.activity_document, LAYOUT_ACTIVITY_DOCUMENT);
    layoutCodes.put(R.layout.activity_feedback, LAYOUT_ACTIVITY_FEEDBACK);
    layoutCodes.put(R.layout.activity_float_window_settings, LAYOUT_ACTIVITY_FLOAT_WINDOW_SETTINGS);
    layoutCodes.put(R.layout.activity_main, LAYOUT_ACTIVITY_MAIN);
    layoutCodes.put(R.layout.activity_mine, LAYOUT_ACTIVITY_MINE);
    layoutCodes.put(R.layout.activity_title, LAYOUT_ACTIVITY_TITLE);
    layoutCodes.put(R.layout.dialog_edit, LAYOUT_DIALOG_EDIT);
    layoutCodes.put(R.layout.dialog_normal_layout, LAYOUT_DIALOG_NORMAL_LAYOUT);
    layoutCodes.put(R.layout.dialog_send_other, LAYOUT_DIALOG_SEND_OTHER);
    layoutCodes.put(R.layout.dialog_simple, LAYOUT_DIALOG_SIMPLE);
    layoutCodes.put(R.layout.item_import, LAYOUT_ITEM_IMPORT);
    layoutCodes.put(R.layout.item_select_image, LAYOUT_ITEM_SELECT_IMAGE);
    layoutCodes.put(R.layout.item_sound_background, LAYOUT_ITEM_SOUND_BACKGROUND);
    layoutCodes.put(R.layout.item_sound_type, LAYOUT_ITEM_SOUND_TYPE);
    layoutCodes.put(R.layout.item_sound_type_checked, LAYOUT_ITEM_SOUND_TYPE_CHECKED);
    layoutCodes.put(R.layout.item_voice_package_item, LAYOUT_ITEM_VOICE_PACKAGE_ITEM);
    layoutCodes.put(R.layout.view_bound_window_voice_item, LAYOUT_VIEW_BOUND_WINDOW_VOICE_ITEM);
    layoutCodes.put(R.layout.window_debug, LAYOUT_WINDOW_DEBUG);
    layoutCodes.put(R.layout.window_progress, LAYOUT_WINDOW_PROGRESS);
    layoutCodes.put(R.layout.window_voice, LAYOUT_WINDOW_VOICE);
  }

  /**
   * Builds a new one-element list on every call, holding the base-adapters mapper from the
   * androidx data-binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The dependency mapper resolves layouts and property ids from other modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding in two steps, resource id to local code and then a tag check. Example: for
   * R.layout.activity_main, layoutCodes gives 4, the tag must equal "layout/activity_main_0", and
   * an ActivityMainBindingImpl is returned. An id that was never registered gives code 0, and the
   * method returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Yields 0 for any id not put in the static block, which skips the whole tag check below.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; a known layout whose root has no tag throws
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with the suffix "_0". Any other tag,
      // such as one from a different layout, throws IllegalArgumentException naming the expected
      // layout and the tag received.
      switch(localizedLayoutId) {
        // The binding class here is DocumentBindingImpl, whose name drops the activity prefix, so
        // class names cannot be derived from layout names.
        case  LAYOUT_ACTIVITY_DOCUMENT: {
          if ("layout/activity_document_0".equals(tag)) {
            return new DocumentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_FEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        // This layout also maps to a class without the activity prefix,
        // FloatWindowSettingsBindingImpl.
        case  LAYOUT_ACTIVITY_FLOAT_WINDOW_SETTINGS: {
          if ("layout/activity_float_window_settings_0".equals(tag)) {
            return new FloatWindowSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_float_window_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MINE: {
          if ("layout/activity_mine_0".equals(tag)) {
            return new ActivityMineBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_TITLE: {
          if ("layout/activity_title_0".equals(tag)) {
            return new ActivityTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_title is invalid. Received: " + tag);
        }
        // The dialog_edit binding, like the window_voice one, comes from app.client.main.binding,
        // while the other eighteen come from app.ui.binding.
        case  LAYOUT_DIALOG_EDIT: {
          if ("layout/dialog_edit_0".equals(tag)) {
            return new DialogEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_NORMAL_LAYOUT: {
          if ("layout/dialog_normal_layout_0".equals(tag)) {
            return new DialogNormalLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_normal_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_SEND_OTHER: {
          if ("layout/dialog_send_other_0".equals(tag)) {
            return new DialogSendOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_send_other is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_SIMPLE: {
          if ("layout/dialog_simple_0".equals(tag)) {
            return new DialogSimpleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_IMPORT: {
          if ("layout/item_import_0".equals(tag)) {
            return new ItemImportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_import is invalid. Received: " + tag);
        }
        // Every case from here on follows the same pattern, one tag string and one binding class
        // per code.
        case  LAYOUT_ITEM_SELECT_IMAGE: {
          if ("layout/item_select_image_0".equals(tag)) {
            return new ItemSelectImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_select_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SOUND_BACKGROUND: {
          if ("layout/item_sound_background_0".equals(tag)) {
            return new ItemSoundBackgroundBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_background is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SOUND_TYPE: {
          if ("layout/item_sound_type_0".equals(tag)) {
            return new ItemSoundTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SOUND_TYPE_CHECKED: {
          if ("layout/item_sound_type_checked_0".equals(tag)) {
            return new ItemSoundTypeCheckedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_type_checked is invalid. Received: " + tag);
        }
        // The binding class for item_voice_package_item is VoicePackageItemBindingImpl, without
        // the item prefix.
        case  LAYOUT_ITEM_VOICE_PACKAGE_ITEM: {
          if ("layout/item_voice_package_item_0".equals(tag)) {
            return new VoicePackageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_voice_package_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEW_BOUND_WINDOW_VOICE_ITEM: {
          if ("layout/view_bound_window_voice_item_0".equals(tag)) {
            return new ViewBoundWindowVoiceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_bound_window_voice_item is invalid. Received: " + tag);
        }
        // The debug and progress windows map to DebugWindowBindingImpl and
        // ProgressWindowBindingImpl, with the word order reversed from the layout name.
        case  LAYOUT_WINDOW_DEBUG: {
          if ("layout/window_debug_0".equals(tag)) {
            return new DebugWindowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for window_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_WINDOW_PROGRESS: {
          if ("layout/window_progress_0".equals(tag)) {
            return new ProgressWindowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for window_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_WINDOW_VOICE: {
          if ("layout/window_voice_0".equals(tag)) {
            return new VoiceWindowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for window_voice is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids, since every code from 1 to 20 has a case that either
    // returns or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array gives null. For a known layout it only checks that
   * the first view carries a tag and then returns null, because no case here builds a binding from
   * several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other roots are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. Example: "layout/window_voice_0" returns
   * R.layout.window_voice, while a null or unknown tag returns 0, the same no-match value that
   * layoutCodes uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check stops a missing entry from being unboxed into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding property id, e.g. 20 gives "viewModel". Ids outside 0 to 22
   * give null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Property ids 0 to 22, assigned in alphabetical order of name, with 0 mapped to "_all"; the
   * capacity of 23 equals the number of entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundVolume");
      sKeys.put(2, "collapse");
      sKeys.put(3, "data");
      sKeys.put(4, "enableFloatWindow");
      sKeys.put(5, "fileLength");
      sKeys.put(6, "floatWindowStateDescription");
      sKeys.put(7, "holder");
      sKeys.put(8, "leftRecordTime");
      sKeys.put(9, "max");
      sKeys.put(10, "mode");
      sKeys.put(11, "model");
      sKeys.put(12, "name");
      sKeys.put(13, "progress");
      sKeys.put(14, "rightRecordTime");
      sKeys.put(15, "settings");
      sKeys.put(16, "showText");
      sKeys.put(17, "speed");
      sKeys.put(18, "state");
      sKeys.put(19, "stateDescription");
      sKeys.put(20, "viewModel");
      sKeys.put(21, "voiceState");
      sKeys.put(22, "voiceVolume");
    }

    /**
     * The private constructor blocks instances; the class only holds the static table.
     */
    private InnerBrLookup() {
    }
  }

  /**
   * Tag-keyed table holding the same twenty tags that getDataBinder accepts, each mapped to its
   * R.layout id, so it must stay in step with layoutCodes and the switch.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_document_0", R.layout.activity_document);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_float_window_settings_0", R.layout.activity_float_window_settings);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_mine_0", R.layout.activity_mine);
      sKeys.put("layout/activity_title_0", R.layout.activity_title);
      sKeys.put("layout/dialog_edit_0", R.layout.dialog_edit);
      sKeys.put("layout/dialog_normal_layout_0", R.layout.dialog_normal_layout);
      sKeys.put("layout/dialog_send_other_0", R.layout.dialog_send_other);
      sKeys.put("layout/dialog_simple_0", R.layout.dialog_simple);
      sKeys.put("layout/item_import_0", R.layout.item_import);
      sKeys.put("layout/item_select_image_0", R.layout.item_select_image);
      sKeys.put("layout/item_sound_background_0", R.layout.item_sound_background);
      sKeys.put("layout/item_sound_type_0", R.layout.item_sound_type);
      sKeys.put("layout/item_sound_type_checked_0", R.layout.item_sound_type_checked);
      sKeys.put("layout/item_voice_package_item_0", R.layout.item_voice_package_item);
      sKeys.put("layout/view_bound_window_voice_item_0", R.layout.view_bound_window_voice_item);
      sKeys.put("layout/window_debug_0", R.layout.window_debug);
      sKeys.put("layout/window_progress_0", R.layout.window_progress);
      sKeys.put("layout/window_voice_0", R.layout.window_voice);
    }

    /**
     * The private constructor blocks instances; access goes through the static sKeys map only.
     */
    private InnerLayoutIdLookup() {
    }
  }
}

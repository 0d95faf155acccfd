/*
 * Gives typed handles to the views of the activity_main layout and to three view models that the
 * layout's expressions read. The inflate methods build a new view tree from the layout, and bind
 * wraps a tree that was already inflated from it. The overloads without a component argument add
 * DataBindingUtil's default component and pass the call on to the deprecated ones. The constructor
 * stores each view once, while the view models arrive later through the setters, so the getters
 * return null until one is supplied.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.EffectSeekViewModel;
import app.voice.MainViewModel;
import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;
import com.bs.cvoice.widget.VoiceTextView;

/**
 * Abstract because the three setters have no body here, so any object that inflate or bind returns
 * behind the cast is an instance of an implementing subclass.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView inputPaste;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final VoiceTextView voiceText;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recycleBackground;

  @NonNull
  public final RecyclerView recycleVoice;

  @NonNull
  public final TextView backgroundVoiceText;

  @NonNull
  public final TextView humanVoiceText;

  @NonNull
  public final TextView voiceSpeedText;

  @NonNull
  public final LinearLayout textChange;

  @NonNull
  public final LinearLayout textInput;

  @NonNull
  public final LinearLayout textSave;

  @NonNull
  public final ConstraintLayout textModeBar;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final TextView recordStatusText;

  @NonNull
  public final AppCompatSeekBar voiceBackgroundSeekBar;

  @NonNull
  public final ConstraintLayout voiceBar;

  @NonNull
  public final LinearLayout voiceChange;

  @NonNull
  public final LinearLayout recordPanel;

  @NonNull
  public final LinearLayout voiceSave;

  @NonNull
  public final AppCompatSeekBar voiceSoundSeekBar;

  @NonNull
  public final AppCompatSeekBar voiceSpeedSeekBar;

  @NonNull
  public final ConstraintLayout voiceModeBar;

  @NonNull
  public final AppCompatTextView mineText;

  @Bindable
  public EffectSeekViewModel listViewModel;

  @Bindable
  public MainViewModel playerViewModel;

  @Bindable
  public VoiceStateViewModel settingsViewModel;

  /**
   * The parameters come in a different order from the field declarations: mineText first and
   * voiceModeBar last. Callers must follow this parameter order.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView mineText, ConstraintLayout contentLayout, AppCompatTextView inputPaste,
      AppCompatEditText inputEdit, AppCompatTextView statusText, VoiceTextView voiceText,
      ContentLoadingProgressBar progressBar, RecyclerView recycleBackground, RecyclerView recycleVoice,
      TextView backgroundVoiceText, TextView humanVoiceText, TextView voiceSpeedText, LinearLayout textChange,
      LinearLayout textInput, LinearLayout textSave, ConstraintLayout textModeBar,
      ConstraintLayout toolBar, TextView recordStatusText, AppCompatSeekBar voiceBackgroundSeekBar,
      ConstraintLayout voiceBar, LinearLayout voiceChange, LinearLayout recordPanel,
      LinearLayout voiceSave, AppCompatSeekBar voiceSoundSeekBar, AppCompatSeekBar voiceSpeedSeekBar,
      ConstraintLayout voiceModeBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mineText = mineText;
    this.contentLayout = contentLayout;
    this.inputPaste = inputPaste;
    this.inputEdit = inputEdit;
    this.statusText = statusText;
    this.voiceText = voiceText;
    this.progressBar = progressBar;
    this.recycleBackground = recycleBackground;
    this.recycleVoice = recycleVoice;
    this.backgroundVoiceText = backgroundVoiceText;
    this.humanVoiceText = humanVoiceText;
    this.voiceSpeedText = voiceSpeedText;
    this.textChange = textChange;
    this.textInput = textInput;
    this.textSave = textSave;
    this.textModeBar = textModeBar;
    this.toolBar = toolBar;
    this.recordStatusText = recordStatusText;
    this.voiceBackgroundSeekBar = voiceBackgroundSeekBar;
    this.voiceBar = voiceBar;
    this.voiceChange = voiceChange;
    this.recordPanel = recordPanel;
    this.voiceSave = voiceSave;
    this.voiceSoundSeekBar = voiceSoundSeekBar;
    this.voiceSpeedSeekBar = voiceSpeedSeekBar;
    this.voiceModeBar = voiceModeBar;
  }

  public abstract void setSettingsViewModel(@Nullable VoiceStateViewModel settingsViewModel);

  public abstract void setListViewModel(@Nullable EffectSeekViewModel listViewModel);

  public abstract void setPlayerViewModel(@Nullable MainViewModel playerViewModel);

  /**
   * Returns the field as it currently stands, which is null until a setter or a direct write to
   * the public field stores a model.
   */
  @Nullable
  public VoiceStateViewModel getSettingsViewModel() {
    return settingsViewModel;
  }

  @Nullable
  public EffectSeekViewModel getListViewModel() {
    return listViewModel;
  }

  @Nullable
  public MainViewModel getPlayerViewModel() {
    return playerViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters, and a null root leaves the tree unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_main and returns a general ViewDataBinding, so
    // the result is cast to this layout's binding type.
    return ((ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root together with attachToRoot false gives a detached tree with no parent layout
    // parameters applied.
    return ((ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, null, false, component));
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Use this when the view already came from activity_main, for example after setContentView,
    // rather than inflating a second copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which layout the view must have been inflated from
    // before it is cast here.
    return ((ActivityMainBinding)bind(component, view, R.layout.activity_main));
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same detached inflation as the two-argument overload, with the default component filled in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}

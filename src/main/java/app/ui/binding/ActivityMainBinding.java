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
import app.voice.RecordFragment;
import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;
import com.bs.cvoice.widget.VoiceTextView;

/**
 * Holds a final reference to each view in the activity_main layout and three bindable variables.
 * Subclasses supply the setters for those variables.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final VoiceTextView voiceText;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final ConstraintLayout secondContainer;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final AppCompatSeekBar firstSeekBar;

  @NonNull
  public final ConstraintLayout thirdContainer;

  @NonNull
  public final LinearLayout fourthPanel;

  @NonNull
  public final LinearLayout fifthPanel;

  @NonNull
  public final LinearLayout sixthPanel;

  @NonNull
  public final AppCompatSeekBar secondSeekBar;

  @NonNull
  public final AppCompatSeekBar thirdSeekBar;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Null until a setter assigns it, because the constructor never sets it. The getter below
   * returns whatever is stored, including null.
   */
  @Bindable
  public EffectSeekViewModel listViewModel;

  @Bindable
  public RecordFragment playerViewModel;

  @Bindable
  public VoiceStateViewModel settingsViewModel;

  /**
   * The parameters come in a different order from the field declarations: titleText first and
   * rootContainer last. Callers must follow this parameter order.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, ConstraintLayout contentLayout, AppCompatTextView subtitleText,
      AppCompatEditText inputEdit, AppCompatTextView statusText, VoiceTextView voiceText,
      ContentLoadingProgressBar progressBar, RecyclerView primaryList, RecyclerView secondaryList,
      TextView firstLabel, TextView secondLabel, TextView thirdLabel, LinearLayout firstPanel,
      LinearLayout secondPanel, LinearLayout thirdPanel, ConstraintLayout firstContainer,
      ConstraintLayout secondContainer, TextView valueLabel, AppCompatSeekBar firstSeekBar,
      ConstraintLayout thirdContainer, LinearLayout fourthPanel, LinearLayout fifthPanel,
      LinearLayout sixthPanel, AppCompatSeekBar secondSeekBar, AppCompatSeekBar thirdSeekBar,
      ConstraintLayout rootContainer) {
    // The local field count goes to ViewDataBinding unchanged. Each view field below is assigned
    // exactly once and cannot be reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.inputEdit = inputEdit;
    this.statusText = statusText;
    this.voiceText = voiceText;
    this.progressBar = progressBar;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.valueLabel = valueLabel;
    this.firstSeekBar = firstSeekBar;
    this.thirdContainer = thirdContainer;
    this.fourthPanel = fourthPanel;
    this.fifthPanel = fifthPanel;
    this.sixthPanel = sixthPanel;
    this.secondSeekBar = secondSeekBar;
    this.thirdSeekBar = thirdSeekBar;
    this.rootContainer = rootContainer;
  }

  public abstract void setSettingsViewModel(@Nullable VoiceStateViewModel settingsViewModel);

  public abstract void setListViewModel(@Nullable EffectSeekViewModel listViewModel);

  public abstract void setPlayerViewModel(@Nullable RecordFragment playerViewModel);

  @Nullable
  public VoiceStateViewModel getSettingsViewModel() {
    return settingsViewModel;
  }

  @Nullable
  public EffectSeekViewModel getListViewModel() {
    return listViewModel;
  }

  @Nullable
  public RecordFragment getPlayerViewModel() {
    return playerViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component of DataBindingUtil instead of an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the layout inflated here is always R.layout.activity_main.
    return ((ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the returned root view has no parent. It also
    // means no parent layout params are applied.
    return ((ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, null, false, component));
  }

  /**
   * The view must be the root of an inflated activity_main layout for the cast below to hold.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return ((ActivityMainBinding)bind(component, view, R.layout.activity_main));
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}

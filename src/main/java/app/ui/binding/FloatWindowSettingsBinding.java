/*
 * Declares the view fields and presenter slot for the float-window settings layout, plus the
 * static helpers that create a binding for it. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with layout activity_float_window_settings, and the bind
 * overloads end in ViewDataBinding.bind. Both use the default component when none is passed. The
 * concrete subclass fills the view fields from the inflated hierarchy and implements setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bs.cvoice.R;

import app.ui.personal.FloatPermissionPresenter;

public abstract class FloatWindowSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;
  @NonNull
  public final SwitchCompat switchCompat;
  @NonNull
  public final TextView title;
  @NonNull
  public final AppCompatTextView voicesSetting;
  /**
   * Read back by getViewModel and written by the subclass's setViewModel.
   */
  public @Bindable FloatPermissionPresenter viewModel;

  /**
   * The views arrive already located by the subclass; localFieldCount sizes the base class's
   * observable registration slots.
   */
  public FloatWindowSettingsBinding(Object bindingComponent, View root, int localFieldCount
    , ImageView Icon
    , SwitchCompat SwitchCompat
    , TextView Title
    , AppCompatTextView VoicesSetting
  ) {
    super(bindingComponent, root, localFieldCount);
    this.icon = Icon;
    this.switchCompat = SwitchCompat;
    this.title = Title;
    this.voicesSetting = VoicesSetting;
  }

  
  public abstract void setViewModel(@Nullable FloatPermissionPresenter viewModel);

  @Nullable
  public FloatPermissionPresenter getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FloatWindowSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FloatWindowSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FloatWindowSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FloatWindowSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_float_window_settings, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FloatWindowSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FloatWindowSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_float_window_settings, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from activity_float_window_settings instead of inflating a new
   * one.
   */
  public static FloatWindowSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatWindowSettingsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FloatWindowSettingsBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_float_window_settings);
  }
}

/*
 * Declares the typed binding for the window_debug layout: three view references, two bindable
 * model slots, and static factories that bind or inflate that layout. The model setters are
 * abstract, so the subclass decides how a new model is registered for change tracking and when the
 * views refresh. The getters return whatever was last stored, possibly null. Every factory ends in
 * ViewDataBinding.bind or inflateInternal with R.layout.window_debug and casts the result to this
 * type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.voice.VoiceStateViewModel;
import app.ui.floatwindow.DebugFloatController;

import com.bs.cvoice.R;

public abstract class DebugWindowBinding extends ViewDataBinding {
  /**
   * Public and mutable; assigning it directly bypasses setSettingsModel and whatever the subclass
   * does there.
   */
  @Bindable
  public VoiceStateViewModel settingsModel;

  /**
   * Assigning this field directly skips setStateModel, so the subclass never registers for the
   * controller's changes or schedules a rebind; go through the setter.
   */
  @Bindable
  public DebugFloatController stateModel;

  @NonNull
  public final ConstraintLayout seekContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * The three views are supplied by the subclass after it maps the inflated root; localFieldCount
   * tells ViewDataBinding how many observable slots to reserve.
   */
  public DebugWindowBinding(Object component, View root, int localFieldCount, ConstraintLayout seekContainer, TextView titleView, TextView subtitleView) {
    super(component, root, localFieldCount);
    this.seekContainer = seekContainer;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  @Deprecated
  public static DebugWindowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (DebugWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.window_debug, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static DebugWindowBinding inflateDetached(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (DebugWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.window_debug, null, false, component);
  }

  public static DebugWindowBinding bind(@NonNull View view) {
    return DebugWindowBinding.bindTo(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DebugWindowBinding bindTo(@NonNull View view, @Nullable Object component) {
    return (DebugWindowBinding)ViewDataBinding.bind(component, view, R.layout.window_debug);
  }

  @NonNull
  public static DebugWindowBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return DebugWindowBinding.inflateDetached(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DebugWindowBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return DebugWindowBinding.inflateAttached(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public VoiceStateViewModel getSettingsModel() {
    return this.settingsModel;
  }

  @Nullable
  public DebugFloatController getStateModel() {
    return this.stateModel;
  }

  public abstract void setSettingsModel(@Nullable VoiceStateViewModel settingsModel);

  public abstract void setStateModel(@Nullable DebugFloatController stateModel);
}

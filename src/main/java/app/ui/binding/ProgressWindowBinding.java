/*
 * Typed binding for the window_progress layout exposing only its message TextView, with static
 * factories that bind an existing view or inflate the layout with or without a parent. Each
 * factory resolves through ViewDataBinding.bind or inflateInternal using R.layout.window_progress
 * and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bs.cvoice.R;

public abstract class ProgressWindowBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageView;

  public ProgressWindowBinding(Object component, View root, int localFieldCount, TextView messageView) {
    super(component, root, localFieldCount);
    this.messageView = messageView;
  }

  public static ProgressWindowBinding bind(@NonNull View view) {
    return ProgressWindowBinding.bindTo(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated in favour of bind; the component argument is passed on untouched and may be
   * null.
   */
  @Deprecated
  public static ProgressWindowBinding bindTo(@NonNull View view, @Nullable Object component) {
    return (ProgressWindowBinding)ViewDataBinding.bind(component, view, R.layout.window_progress);
  }

  @NonNull
  public static ProgressWindowBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return ProgressWindowBinding.inflateDetached(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressWindowBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the inflated root is added to parent; when false, parent only
    // supplies layout parameters, as with LayoutInflater.
    return ProgressWindowBinding.inflateAttached(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgressWindowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ProgressWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.window_progress, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ProgressWindowBinding inflateDetached(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ProgressWindowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.window_progress, null, false, component);
  }
}

/*
 * Gives typed access to three views of the activity_title layout (a back button, a content frame
 * and a title text) and creates instances either by binding an existing view or by inflating the
 * layout. Every factory funnels into ViewDataBinding.bind or inflateInternal with
 * R.layout.activity_title and casts the result, so the concrete type comes from the data binding
 * library's layout lookup. The views are handed in once through the constructor and never
 * reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bs.cvoice.R;

public abstract class ActivityTitleBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView titleText;

  /**
   * localFieldCount goes straight to ViewDataBinding; the three views must already be resolved
   * from the inflated root, since the fields are final and marked non-null.
   */
  public ActivityTitleBinding(Object component, View root, int localFieldCount, Button backButton, FrameLayout contentFrame, TextView titleText) {
    super(component, root, localFieldCount);
    this.backButton = backButton;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
  }

  public static ActivityTitleBinding bind(@NonNull View view) {
    return ActivityTitleBinding.bindTo(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTitleBinding bindTo(@NonNull View view, @Nullable Object component) {
    return (ActivityTitleBinding)ViewDataBinding.bind(component, view, R.layout.activity_title);
  }

  @NonNull
  public static ActivityTitleBinding inflateDefault(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ActivityTitleBinding.inflateDetached(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTitleBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ActivityTitleBinding.inflateAttached(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTitleBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_title, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTitleBinding inflateDetached(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_title, null, false, component);
  }
}

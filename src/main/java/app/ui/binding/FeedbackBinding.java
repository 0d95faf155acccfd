/*
 * Declares the data binding for R.layout.activity_feedback. It holds final references to the
 * layout's eight views, passed in by a subclass, and the bound FeedbackPresenter. The inflate
 * overloads all end in ViewDataBinding.inflateInternal with that layout, and bind wraps a view
 * that is already inflated. A subclass must implement setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.personal.FeedbackPresenter;
import com.bs.cvoice.R;

public abstract class FeedbackBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView hintText;

  @Bindable
  public FeedbackPresenter mViewModel;

  /**
   * The view references are assigned once here and never change; _localFieldCount is the number of
   * observable slots the subclass registers.
   */
  public FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentEdit, RecyclerView imageList, TextView titleText, TextView submitText,
      TextView tipText, TextView countText, TextView emptyText, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEdit = contentEdit;
    this.imageList = imageList;
    this.titleText = titleText;
    this.submitText = submitText;
    this.tipText = tipText;
    this.countText = countText;
    this.emptyText = emptyText;
    this.hintText = hintText;
  }

  /**
   * Implementations store the presenter in mViewModel, which getViewModel returns.
   */
  public abstract void setViewModel(@Nullable FeedbackPresenter viewModel);

  @Nullable
  public FeedbackPresenter getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent; the two-argument overload it calls inflates without a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static FeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_feedback.
    return (FeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}

/*
 * Declares the data binding for R.layout.activity_document, exposing the bound DocumentPresenter
 * and factory methods. Every inflate overload ends in ViewDataBinding.inflateInternal with that
 * layout, and bind looks up an existing view against it. DocumentBindingImpl supplies setDocument
 * and the view wiring.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.personal.DocumentPresenter;
import com.bs.cvoice.R;

public abstract class DocumentBinding extends ViewDataBinding {
  @Bindable
  public DocumentPresenter mDocument;

  public DocumentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the presenter in mDocument, observe it and schedule a rebind;
   * getDocument only returns that field.
   */
  public abstract void setDocument(@Nullable DocumentPresenter document);

  @Nullable
  public DocumentPresenter getDocument() {
    return mDocument;
  }

  @NonNull
  public static DocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocumentBinding>inflateInternal(inflater, R.layout.activity_document, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<DocumentBinding>inflateInternal(inflater, R.layout.activity_document, null, false, component);
  }

  public static DocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocumentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding created for the view belongs to this layout.
    return (DocumentBinding)bind(component, view, R.layout.activity_document);
  }
}

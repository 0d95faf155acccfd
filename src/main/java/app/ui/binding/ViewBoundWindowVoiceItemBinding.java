/*
 * Gives typed access to a view tree inflated from the view_bound_window_voice_item layout and
 * holds the single VoiceItem that the layout binds. Inflate builds a new tree and bind wraps an
 * existing one; the shorter overloads add DataBindingUtil's default component and hand the call on
 * to the deprecated ones, which cast the result to this type.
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

import app.voice.model.VoiceItem;

import com.bs.cvoice.R;

public abstract class ViewBoundWindowVoiceItemBinding extends ViewDataBinding {
  /**
   * Null until setVoiceItemModel or a direct write stores an item; getVoiceItemModel returns it
   * unchanged.
   */
  @Bindable
  public VoiceItem voiceItemModel;

  public ViewBoundWindowVoiceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // No view references are passed in, so this class holds no named child views, only what
    // ViewDataBinding keeps for the root.
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so the implementing subclass decides how the item is stored and shown; null is
   * permitted.
   */
  public abstract void setVoiceItemModel(@Nullable VoiceItem voiceItemModel);

  @Nullable
  public VoiceItem getVoiceItemModel() {
    return voiceItemModel;
  }

  @NonNull
  public static ViewBoundWindowVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBoundWindowVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((ViewBoundWindowVoiceItemBinding)inflateInternal(inflater, R.layout.view_bound_window_voice_item, root, attachToRoot, component));
  }

  @Deprecated
  @NonNull
  public static ViewBoundWindowVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached item view, which a list adapter can
    // attach later.
    return ((ViewBoundWindowVoiceItemBinding)inflateInternal(inflater, R.layout.view_bound_window_voice_item, null, false, component));
  }

  public static ViewBoundWindowVoiceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBoundWindowVoiceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return ((ViewBoundWindowVoiceItemBinding)bind(component, view, R.layout.view_bound_window_voice_item));
  }

  @NonNull
  public static ViewBoundWindowVoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}

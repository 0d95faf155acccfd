/*
 * Declares the data binding for R.layout.item_sound_type_checked. It has the same view fields,
 * VoiceItem variable and factory methods as ItemSoundTypeBinding but is tied to this layout. A
 * subclass supplies the views and implements setViewModel, and the inflate overloads all end in
 * ViewDataBinding.inflateInternal with this layout ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.voice.model.VoiceItem;
import com.bs.cvoice.R;

public abstract class ItemSoundTypeCheckedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  /**
   * This bindable field is read by getViewModel; a subclass's setViewModel assigns it.
   */
  @Bindable
  public VoiceItem mViewModel;

  /**
   * The three views are fixed at construction; _localFieldCount is the number of observables the
   * subclass tracks.
   */
  public ItemSoundTypeCheckedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable VoiceItem viewModel);

  @Nullable
  public VoiceItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSoundTypeCheckedBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent and no parent, so the returned root is not attached to
    // anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSoundTypeCheckedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSoundTypeCheckedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSoundTypeCheckedBinding>inflateInternal(inflater, R.layout.item_sound_type_checked, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSoundTypeCheckedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and the caller places the root.
    return ViewDataBinding.<ItemSoundTypeCheckedBinding>inflateInternal(inflater, R.layout.item_sound_type_checked, null, false, component);
  }

  public static ItemSoundTypeCheckedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSoundTypeCheckedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails with ClassCastException if the returned binding is not an
    // ItemSoundTypeCheckedBinding.
    return (ItemSoundTypeCheckedBinding)bind(component, view, R.layout.item_sound_type_checked);
  }
}

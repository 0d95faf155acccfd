/*
 * Declares the view holder for the item_sound_background layout: it keeps the bound BackgroundItem
 * and three views, and leaves setItem to the concrete subclass. Every static inflate and bind
 * method ends in ViewDataBinding with that layout id. The overloads that take no component supply
 * DataBindingUtil's default one and delegate to the deprecated Object-typed variants.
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

import com.bs.cvoice.R;

import app.voice.BackgroundItem;

public abstract class ItemSoundBackgroundBinding extends ViewDataBinding {
  /**
   * The subclass setItem assigns this field and schedules a rebind; assigning the public field
   * directly skips that step, so the views keep their old values.
   */
  @Bindable
  public BackgroundItem item;

  @NonNull
  public final ImageView selectedIndicator;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  public ItemSoundBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectedIndicator, ImageView iconView, TextView titleView) {
    // The local field count reserves the observable slots used by updateRegistration; the subclass
    // passes 2 and uses slots 0 and 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedIndicator = selectedIndicator;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable BackgroundItem item);

  @Nullable
  public BackgroundItem getItem() {
    return item;
  }

  @NonNull
  public static ItemSoundBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemSoundBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemSoundBackgroundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sound_background, null, false, component);
  }

  @NonNull
  public static ItemSoundBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ItemSoundBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemSoundBackgroundBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_sound_background, root, attachToRoot, component);
  }

  public static ItemSoundBackgroundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ItemSoundBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; it must come from item_sound_background for the cast
    // to hold.
    return (ItemSoundBackgroundBinding)ViewDataBinding.bind(component, view, R.layout.item_sound_background);
  }
}

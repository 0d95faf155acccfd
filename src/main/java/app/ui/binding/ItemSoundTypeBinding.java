/*
 * Declares the data binding for R.layout.item_sound_type, holding the two icons and the title view
 * of a voice row plus the bound VoiceItem. ItemSoundTypeBindingImpl fills the view fields and
 * implements setViewModel. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * this layout.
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

public abstract class ItemSoundTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @Bindable
  public VoiceItem mViewModel;

  /**
   * ItemSoundTypeBindingImpl passes the views in this parameter order, which differs from their
   * binding array indices (2, 1 and 3).
   */
  public ItemSoundTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
  }

  /**
   * In ItemSoundTypeBindingImpl, setting the item makes the row show its title and icon and
   * observe its error flag.
   */
  public abstract void setViewModel(@Nullable VoiceItem viewModel);

  @Nullable
  public VoiceItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSoundTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSoundTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller adds the
    // row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSoundTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSoundTypeBinding>inflateInternal(inflater, R.layout.item_sound_type, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSoundTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSoundTypeBinding>inflateInternal(inflater, R.layout.item_sound_type, null, false, component);
  }

  public static ItemSoundTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSoundTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_sound_type.
    return (ItemSoundTypeBinding)bind(component, view, R.layout.item_sound_type);
  }
}

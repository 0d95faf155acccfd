/*
 * Declares the five views of one voice-package list row and two bindable variables: the
 * VoiceRecord shown and the ItemHolder handed to its click actions. It also supplies static
 * helpers that inflate or bind the item_voice_package_item layout. Every helper without a
 * component argument passes DataBindingUtil.getDefaultComponent() to the overload that takes one.
 * The concrete subclass supplies the views and implements the two setters.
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
import com.bs.cvoice.widget.VoiceTextView;

import app.voice.model.VoiceRecord;
import ui.adapter.ItemHolder;

public abstract class VoicePackageItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final VoiceTextView voiceText;
    @NonNull
    public final ImageView actionImage;
    /**
     * Public fields read back by getVoice and getPresenter; the subclass's setters write them and
     * request a rebind.
     */
    public @Bindable VoiceRecord voice;
    public @Bindable ItemHolder presenter;

    /**
     * localFieldCount sizes the base class's observable registration slots; the subclass passes 1,
     * for the VoiceRecord.
     */
    public VoicePackageItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView LeftImage
            , ImageView RightImage
            , TextView TitleText
            , VoiceTextView VoiceText
            , ImageView ActionImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftImage = LeftImage;
        this.rightImage = RightImage;
        this.titleText = TitleText;
        this.voiceText = VoiceText;
        this.actionImage = ActionImage;
    }

    
    public abstract void setVoice(@Nullable VoiceRecord voice);

    public abstract void setPresenter(@Nullable ItemHolder presenter);

    @Nullable
    public VoiceRecord getVoice() {
        return voice;
    }

    @Nullable
    public ItemHolder getPresenter() {
        return presenter;
    }

    @NonNull
    public static VoicePackageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false the row is not added to root, and root only supplies layout
     * parameters.
     */
    @NonNull
    public static VoicePackageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VoicePackageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (VoicePackageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_voice_package_item, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static VoicePackageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (VoicePackageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_voice_package_item, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_voice_package_item.
     */
    public static VoicePackageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VoicePackageItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (VoicePackageItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_voice_package_item);
    }
}

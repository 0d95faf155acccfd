package app.client.main.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.floatwindow.MainFloatController;
import app.voice.EffectSeekViewModel;
import app.voice.VoiceStateViewModel;
import com.bs.cvoice.widget.VoiceTextView;

/**
 * Binding of window_voice, the floating voice window: close button, voice grid, the voice volume
 * and speed bars, and the record button.
 */
public abstract class VoiceWindowBinding extends ViewDataBinding {

    @Bindable public VoiceStateViewModel viewModel;
    @Bindable public MainFloatController controller;
    @Bindable public EffectSeekViewModel recordValue;

    @NonNull
    public final View closeButton;

    @NonNull
    public final RecyclerView voiceList;

    @NonNull
    public final AppCompatSeekBar voiceVolumeSeekBar;

    @NonNull
    public final AppCompatSeekBar speedSeekBar;

    @NonNull
    public final VoiceTextView recordButton;

    public VoiceWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View closeButton, RecyclerView voiceList, AppCompatSeekBar voiceVolumeSeekBar,
            AppCompatSeekBar speedSeekBar, VoiceTextView recordButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.voiceList = voiceList;
        this.voiceVolumeSeekBar = voiceVolumeSeekBar;
        this.speedSeekBar = speedSeekBar;
        this.recordButton = recordButton;
    }

    public abstract void setViewModel(@Nullable VoiceStateViewModel viewModel);

    public abstract void setController(@Nullable MainFloatController controller);

    public abstract void setRecordValue(@Nullable EffectSeekViewModel recordValue);
}

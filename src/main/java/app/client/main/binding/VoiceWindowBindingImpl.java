package app.client.main.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.floatwindow.MainFloatController;
import app.voice.EffectSeekViewModel;
import app.voice.VoiceStateViewModel;
import com.bs.cvoice.widget.VoiceTextView;

/**
 * Shows the voice state on the window's record button (its state drawable and its hint text), and
 * the two bars only while the controller is active, that is while there is a result to play.
 */
public class VoiceWindowBindingImpl extends VoiceWindowBinding {

    /** 0x1 view model changed (or one of its properties), 0x2 full rebind, 0x4 controller changed. */
    private long mDirtyFlags = -1L;

    public VoiceWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private VoiceWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2,
            (View) bindings[1],
            (RecyclerView) bindings[2],
            (AppCompatSeekBar) bindings[3],
            (AppCompatSeekBar) bindings[4],
            (VoiceTextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.closeButton.setTag(null);
        this.voiceList.setTag(null);
        this.voiceVolumeSeekBar.setTag(null);
        this.speedSeekBar.setTag(null);
        this.recordButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (20 == variableId) {
            setViewModel((VoiceStateViewModel) variable);
        } else if (15 == variableId) {
            setRecordValue((EffectSeekViewModel) variable);
        } else if (11 == variableId) {
            setController((MainFloatController) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable VoiceStateViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setController(@Nullable MainFloatController Controller) {
        updateRegistration(1, Controller);
        this.controller = Controller;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setRecordValue(@Nullable EffectSeekViewModel RecordValue) {
        this.recordValue = RecordValue;
        notifyPropertyChanged(15);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 18 || fieldId == 8 || fieldId == 13 || fieldId == 10)) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (localFieldId == 1 && (fieldId == 0 || fieldId == 2)) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VoiceStateViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.recordButton.setVoiceState(viewModel.getState());
            TextViewBindingAdapter.setText(this.recordButton, viewModel.getHint());
        }
        MainFloatController controller = this.controller;
        if ((dirtyFlags & 0x6L) != 0 && controller != null) {
            int visibility = controller.isActive() ? View.VISIBLE : View.GONE;
            this.voiceVolumeSeekBar.setVisibility(visibility);
            this.speedSeekBar.setVisibility(visibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

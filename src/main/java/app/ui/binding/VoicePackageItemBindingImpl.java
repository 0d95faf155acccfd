/*
 * Renders one VoiceRecord as a list row: the file name in titleText, a formatted duration in
 * lengthText and a play state on voiceText. Four click targets forward to the record's actions
 * together with the current ItemHolder. setVoice registers the record in observable slot 0, so its
 * property notifications reach onChangeVoice, which maps each property id to a dirty bit.
 * executeBindings then re-reads only the getters those bits cover. Bits: 0x1 whole record, 0x2
 * presenter, 0x4 id 21, 0x8 id 12, 0x10 id 5, 0x20 full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bs.cvoice.R;
import com.bs.cvoice.widget.VoiceTextView;

import app.ui.binding2.BindingAdapters;
import app.ui.listener.PositionClickListener;
import app.voice.model.VoiceRecord;
import ui.adapter.ItemHolder;

public class VoicePackageItemBindingImpl extends VoicePackageItemBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView lengthText;
    /**
     * The four listeners never change after construction, so executeBindings attaches them only on
     * a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener onItemClickListener;
    @Nullable
    private final android.view.View.OnClickListener onPlayClickListener;
    @Nullable
    private final android.view.View.OnClickListener onVoiceClickListener;
    @Nullable
    private final android.view.View.OnClickListener onShareClickListener;
    // 脏标示
    private long mDirtyFlags = -1L;

    public VoicePackageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private VoicePackageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (TextView) bindings[2]
                , (VoiceTextView) bindings[1]
                , (android.widget.ImageView) bindings[6]
        );
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lengthText = (TextView) bindings[3];
        this.lengthText.setTag(null);
        this.titleText.setTag(null);
        this.voiceText.setTag(null);
        this.actionImage.setTag(null);
        setRootTag(root);
        // Each listener gets this binding as callback plus an id, and onItemClick switches on
        // these same ids: 3 on leftImage deletes, 2 on rightImage renames, 1 on voiceText toggles
        // play, 4 on actionImage stops.
        this.onItemClickListener = new app.ui.listener.PositionClickListener(this, 3);
        this.onPlayClickListener = new app.ui.listener.PositionClickListener(this, 4);
        this.onVoiceClickListener = new app.ui.listener.PositionClickListener(this, 1);
        this.onShareClickListener = new app.ui.listener.PositionClickListener(this, 2);
        // Runs after the listeners exist, because the 0x20 pass it sets up attaches them.
        invalidateAll();
    }

    /**
     * Id 0 means the whole record changed; 21, 12 and 5 each mark one bit so only the matching
     * view is redrawn; other ids return false.
     */
    private boolean onChangeVoice(app.voice.model.VoiceRecord Voice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVoice(@Nullable VoiceRecord ViewModel) {
        // 3 here and 7 in setPresenter are the ids setVariable maps back to these setters.
        updateRegistration(0, ViewModel);
        this.voice = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable ItemHolder Presenter) {
        // Not registered as observable: the presenter is read only at click time, and bit 0x2 is
        // in none of the masks executeBindings tests, so this call changes no view.
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final VoiceRecord ViewModel = this.voice;
        String viewModelDurationGetV = null;
        String viewModelFileName = null;
        int viewModelIsPlaying = 0;
        String lengthTextAndroidStringVoiceLengthViewModelDurationGetViewModel = null;
        // 0x3d is every bit except 0x2. Worked case: a property-12 notification gives 0x8, which
        // passes 0x3d and 0x29 but not 0x25 or 0x31, so only the file name is re-read and
        // titleText rewritten.
        if ((dirtyFlags & 0x3dL) != 0) {


            // A whole-record change, id 21 or a full rebind re-reads the play icon; a null record
            // leaves it 0.
            if ((dirtyFlags & 0x25L) != 0) {

                if (ViewModel != null) {
                    viewModelIsPlaying = ViewModel.getPlayIcon();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (ViewModel != null) {
                    viewModelDurationGetV = ViewModel.getDurationText();
                }
                // Formatted even when the record is null, in which case the voice_length string
                // gets a null argument.
                lengthTextAndroidStringVoiceLengthViewModelDurationGetViewModel = this.lengthText.getResources().getString(R.string.voice_length, viewModelDurationGetV);
            }
            if ((dirtyFlags & 0x29L) != 0) {


                if (ViewModel != null) {
                    viewModelFileName = ViewModel.getFileName();
                }

            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            BindingAdapters.setClickListener(this.leftImage,onItemClickListener);
            BindingAdapters.setClickListener(this.rightImage, onShareClickListener);
            BindingAdapters.setClickListener(this.voiceText, onVoiceClickListener);
            BindingAdapters.setClickListener(this.actionImage,onPlayClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.lengthText, lengthTextAndroidStringVoiceLengthViewModelDurationGetViewModel);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Skips the content description below platform level 4; the title text is set
            // regardless.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.titleText.setContentDescription(viewModelFileName);
            }
            TextViewBindingAdapter.setText(titleText, viewModelFileName);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.voiceText.setContentDescription(viewModelIsPlaying);
            this.voiceText.setVoiceState(viewModelIsPlaying);
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setPresenter((ItemHolder) variable);
        } else if (3 == variableId) {
            setVoice((VoiceRecord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int voiceItem, android.view.View callbackArg_0) {
        switch (voiceItem) {
            case 3: {
                final ItemHolder presenter = this.presenter;
                boolean viewModelNotNull = false;
                final VoiceRecord viewModel = this.voice;
                viewModelNotNull = (viewModel) != null;
                if (viewModelNotNull) {


                    viewModel.showDeleteDialog(callbackArg_0, presenter);
                }
                break;
            }
            case 4: {
                final ItemHolder presenter = this.presenter;
                boolean viewModelNotNull1 = false;
                final VoiceRecord viewModel1 = this.voice;
                viewModelNotNull1 = (viewModel1) != null;
                if (viewModelNotNull1) {


                    viewModel1.stopPlaying(callbackArg_0, presenter);
                }
                break;
            }
            case 1: {
                final ItemHolder presenter = this.presenter;
                boolean viewModelNotNull2 = false;
                final VoiceRecord viewModel2 = this.voice;
                viewModelNotNull2 = (viewModel2) != null;
                if (viewModelNotNull2) {


                    viewModel2.togglePlay(callbackArg_0, presenter);
                }
                break;
            }
            case 2: {
                final ItemHolder presenter = this.presenter;
                boolean viewModelNotNull3 = false;
                final VoiceRecord viewModel3 = this.voice;
                viewModelNotNull3 = (viewModel3) != null;
                if (viewModelNotNull3) {


                    viewModel3.showRenameDialog(callbackArg_0, presenter);
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVoice((VoiceRecord) object, fieldId);
        }
        return false;
    }

}

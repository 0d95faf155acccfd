package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.task.Progress;
import app.ui.binding2.BindingAdapters;
import app.voice.model.VoiceItem;
import app.voice.EffectSeekViewModel;
import app.voice.MainViewModel;
import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;
import com.bs.cvoice.widget.VoiceTextView;

/**
 * Binds three variables (list, settings and player view models) into the views. Each observable
 * source sets its own bit in dirtyFlags, and executeBindings refreshes only the views whose mask
 * shares a set bit. Bit 0x8000 is the full-refresh bit and is part of every mask.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids fill slots 22 to 34 of the array from mapBindings. The lower slots, 0 to 21,
        // are the views found through their binding tags.
        sViewsWithIds.put(R.id.toolBar, 22);
        sViewsWithIds.put(R.id.input_paste, 23);
        sViewsWithIds.put(R.id.recycleVoice, 24);
        sViewsWithIds.put(R.id.recycleBackground, 25);
        sViewsWithIds.put(R.id.voiceBackgroundSeekBar, 26);
        sViewsWithIds.put(R.id.voiceSoundSeekBar, 27);
        sViewsWithIds.put(R.id.voiceSpeedSeekBar, 28);
        sViewsWithIds.put(R.id.voiceBar, 29);
        sViewsWithIds.put(R.id.voiceSave, 30);
        sViewsWithIds.put(R.id.voiceChange, 31);
        sViewsWithIds.put(R.id.textSave, 32);
        sViewsWithIds.put(R.id.textInput, 33);
        sViewsWithIds.put(R.id.textChange, 34);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatTextView documentText;
    @NonNull
    private final AppCompatButton shareWechatButton;
    @NonNull
    private final AppCompatButton shareButton;
    @NonNull
    private final VoiceTextView voiceTextView;
    @NonNull
    private final AppCompatTextView floatWindowText;
    @NonNull
    private final TextView percentLabel;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final TextView voiceTitleText;
    // listeners
    private FloatWindowSettingsClickListener floatWindowSettingsClickListener;
    private EffectPickerClickListener effectPickerClickListener;
    private WechatShareClickListener wechatShareClickListener;
    private PersonalClickListener personalClickListener;
    private DocumentClickListener documentClickListener;
    /**
     * Two-way path for inputEdit: each edit is written into settingsViewModel.getTitle(). With no
     * settings model, or a null title field, the edit is dropped. The write fires local slot 3,
     * which marks 0x8 and rebinds inputEdit with the same string.
     */
    private InverseBindingListener textChangedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into the view model's text field
            String textValue = TextViewBindingAdapter.getTextString(inputEdit);
            VoiceStateViewModel customBinding = settingsViewModel;
            boolean customBindingBound = customBinding != null;
            if (customBindingBound) {
                ObservableField<String> voiceTextLiveData = customBinding.getTitle();
                boolean viewModelAccessed = voiceTextLiveData != null;
                if (viewModelAccessed) {
                    voiceTextLiveData.set(textValue);
                }
            }
        }
    };
    // state
    private long dirtyFlags = -1;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the number of view slots, indexes 0 to 34.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, local field ids 0 to 5 as dispatched in
        // onFieldChange.
        super(bindingComponent, root, 6
                , (AppCompatTextView) bindings[3]
                , (ConstraintLayout) bindings[4]
                , (AppCompatTextView) bindings[23]
                , (AppCompatEditText) bindings[5]
                , (AppCompatTextView) bindings[6]
                , (VoiceTextView) bindings[14]
                , (ContentLoadingProgressBar) bindings[15]
                , (RecyclerView) bindings[25]
                , (RecyclerView) bindings[24]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (LinearLayout) bindings[34]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[32]
                , (ConstraintLayout) bindings[21]
                , (ConstraintLayout) bindings[22]
                , (TextView) bindings[16]
                , (AppCompatSeekBar) bindings[26]
                , (ConstraintLayout) bindings[29]
                , (LinearLayout) bindings[31]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[30]
                , (AppCompatSeekBar) bindings[27]
                , (AppCompatSeekBar) bindings[28]
                , (ConstraintLayout) bindings[17]
        );
        // The binding tags have served mapBindings and are cleared from the views.
        this.mineText.setTag(null);
        this.contentLayout.setTag(null);
        this.inputEdit.setTag(null);
        this.statusText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.documentText = (AppCompatTextView) bindings[1];
        this.documentText.setTag(null);
        this.shareWechatButton = (AppCompatButton) bindings[12];
        this.shareWechatButton.setTag(null);
        this.shareButton = (AppCompatButton) bindings[13];
        this.shareButton.setTag(null);
        this.voiceTextView = (VoiceTextView) bindings[19];
        this.voiceTextView.setTag(null);
        this.floatWindowText = (AppCompatTextView) bindings[2];
        this.floatWindowText.setTag(null);
        this.percentLabel = (TextView) bindings[20];
        this.percentLabel.setTag(null);
        this.imageView = (ImageView) bindings[7];
        this.imageView.setTag(null);
        this.voiceTitleText = (TextView) bindings[8];
        this.voiceTitleText.setTag(null);
        this.voiceText.setTag(null);
        this.progressBar.setTag(null);
        this.backgroundVoiceText.setTag(null);
        this.humanVoiceText.setTag(null);
        this.voiceSpeedText.setTag(null);
        this.textModeBar.setTag(null);
        this.recordStatusText.setTag(null);
        this.recordPanel.setTag(null);
        this.voiceModeBar.setTag(null);
        setRootTag(root);
        // Schedules the first full pass. No bound value reaches the views until executeBindings
        // runs.
        invalidateAll();
    }

    /**
     * Settings model: fieldId 0 means the whole object changed and sets 0x2, which every
     * settings-driven mask includes. The other ids mark one property: 10 input mode, 8 voice text,
     * 18 voice state, 13 progress, 14 status text, 19 state.
     */
    private boolean onChangeVoiceModel(VoiceStateViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVoiceTextLiveData(ObservableField<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds whatever getCurrentVoice() returns. A change sets 0x10, which re-reads the
     * current item with its title and image.
     */
    private boolean onChangeCurrentVoice(ObservableField<VoiceItem> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCurrentVoiceItem(VoiceItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * List model: 0 is the whole object (0x1), 1 background voice (0x40), 22 human voice (0x80),
     * 17 voice speed (0x100).
     */
    private boolean onChangeVoiceSettings(EffectSeekViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeClickHandler(MainViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registration comes before the field is stored, so the listener moves from the old model to
     * the new one; null only unregisters. Bit 0x2 refreshes every settings-driven view.
     */
    @Override
    public void setSettingsViewModel(@Nullable VoiceStateViewModel settingsViewModel) {
        updateRegistration(1, settingsViewModel);
        this.settingsViewModel = settingsViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setListViewModel(@Nullable EffectSeekViewModel listViewModel) {
        updateRegistration(0, listViewModel);
        this.listViewModel = listViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setPlayerViewModel(@Nullable MainViewModel viewModel) {
        updateRegistration(5, viewModel);
        this.playerViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Returns false for any id other than 15, 3 and 20. A value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean found = true;
        if (15 == variableId) {
            setListViewModel((EffectSeekViewModel) variableValue);
        } else if (3 == variableId) {
            setSettingsViewModel((VoiceStateViewModel) variableValue);
        } else if (20 == variableId) {
            setPlayerViewModel((MainViewModel) variableValue);
        } else {
            found = false;
        }
        return found;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * 0x8000 is in every mask of executeBindings, so this redraws everything and reinstalls the
     * text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 list, 1 settings, 2 current item, 3
     * title field, 4 current-voice field, 5 player. Returning true requests a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVoiceSettings((EffectSeekViewModel) object, fieldId);
            case 1:
                return onChangeVoiceModel((VoiceStateViewModel) object, fieldId);
            case 2:
                return onChangeCurrentVoiceItem((VoiceItem) object, fieldId);
            case 3:
                return onChangeVoiceTextLiveData((ObservableField) object, fieldId);
            case 4:
                return onChangeCurrentVoice((ObservableField) object, fieldId);
            case 5:
                return onChangeClickHandler((MainViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock. A change arriving during this pass sets fresh bits
        // and schedules another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EffectSeekViewModel listModel = listViewModel;
        VoiceStateViewModel settingsModel = settingsViewModel;
        MainViewModel clickHandler = playerViewModel;
        int progressValue = 0;
        String speedText;
        String humanText;
        String backgroundText;
        // 0x81c1 is full refresh, the list model, or one of its three label properties. Each label
        // is formatted even when its value is null.
        if ((dirtyFlags & 0x81c1L) != 0) {
            if ((dirtyFlags & 0x8041L) != 0) {
                String backgroundVoice = listModel != null ? listModel.formatStart() : null;
                backgroundText = backgroundVoiceText.getResources().getString(R.string.window_background_voice, backgroundVoice);
            } else {
                backgroundText = null;
            }
            if ((dirtyFlags & 0x8101L) != 0) {
                String voiceSpeed = listModel != null ? listModel.formatOffset() : null;
                speedText = voiceSpeedText.getResources().getString(R.string.window_voice_speed, voiceSpeed);
            } else {
                speedText = null;
            }
            if ((dirtyFlags & 0x8081L) != 0) {
                String humanVoice = listModel != null ? listModel.formatEnd() : null;
                humanText = humanVoiceText.getResources().getString(R.string.window_human_voice, humanVoice);
            } else {
                humanText = null;
            }
        } else {
            humanText = null;
            backgroundText = null;
            speedText = null;
        }
        int state;
        int textModeVisibility;
        int voiceModeVisibility;
        String imageUrl;
        int voiceState;
        String countText;
        String status;
        String inputText;
        String voiceText;
        String voiceTitle;
        // 0xfe1e covers the settings model, its properties and its nested fields. Values read from
        // a null settings model fall back to 0 or null.
        if ((dirtyFlags & 0xfe1eL) != 0) {
            if ((dirtyFlags & 0xc002L) != 0 && settingsModel != null) {
                state = settingsModel.getState();
            } else {
                state = 0;
            }
            long modeFlags = dirtyFlags & 0x8202L;
            if (modeFlags != 0) {
                int mode;
                if (settingsModel != null) {
                    mode = settingsModel.getMode();
                } else {
                    mode = 0;
                }
                                boolean isVoiceMode = mode == VoiceStateViewModel.MODE_VOICE;
                boolean isTextMode = mode == VoiceStateViewModel.MODE_TEXT;
                if (modeFlags != 0) {
                    dirtyFlags |= isVoiceMode ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0x8202L) != 0) {
                    dirtyFlags |= isTextMode ? 0x20000L : 0x10000L;
                }
                // A mode other than 1 or 2, including 0 from a null model, hides both panels.
                textModeVisibility = View.GONE;
                voiceModeVisibility = isVoiceMode ? View.VISIBLE : View.GONE;
                if (isTextMode) {
                    textModeVisibility = View.VISIBLE;
                }
            } else {
                voiceModeVisibility = 0;
                textModeVisibility = 0;
            }
            if ((dirtyFlags & 0x8402L) != 0 && settingsModel != null) {
                voiceText = settingsModel.getTimerText();
            } else {
                voiceText = null;
            }
            voiceState = (dirtyFlags & 0x8802L) != 0 && settingsModel != null ? settingsModel.getState() : 0;
            // The title field is re-registered on each pass, so a model that swaps its field stays
            // tracked; a null field unregisters slot 3.
            if ((dirtyFlags & 0x800aL) != 0) {
                ObservableField<String> inputField;
                if (settingsModel != null) {
                    inputField = settingsModel.getTitle();
                } else {
                    inputField = null;
                }
                updateRegistration(3, inputField);
                if (inputField != null) {
                    inputText = inputField.get();
                } else {
                    inputText = null;
                }
                // Counter is the text length against 100; "hello" formats R.string.percent with 5
                // and 100. Null text counts as 0.
                int length = inputText != null ? inputText.length() : 0;
                countText = statusText.getResources().getString(R.string.percent, length, 100);
            } else {
                countText = null;
                inputText = null;
            }
            status = (dirtyFlags & 0xa002L) != 0 && settingsModel != null ? settingsModel.getRemainingText() : null;
            if ((dirtyFlags & 0x8016L) != 0) {
                ObservableField currentField;
                if (settingsModel != null) {
                    currentField = settingsModel.getCurrentVoice();
                } else {
                    currentField = null;
                }
                // Chained registrations: slot 4 watches the current-voice field and slot 2 the
                // item it holds. Either a new item or a change inside the item refreshes the image
                // and title.
                updateRegistration(4, currentField);
                VoiceItem currentVoice;
                if (currentField != null) {
                    currentVoice = (VoiceItem) currentField.get();
                } else {
                    currentVoice = null;
                }
                updateRegistration(2, currentVoice);
                if (currentVoice != null) {
                    voiceTitle = currentVoice.title;
                    imageUrl = currentVoice.icon;
                } else {
                    imageUrl = null;
                    voiceTitle = null;
                }
            } else {
                imageUrl = null;
                voiceTitle = null;
            }
            if ((dirtyFlags & 0x9002L) != 0) {
                Progress progress;
                if (settingsModel != null) {
                    progress = settingsModel.getProgress();
                } else {
                    progress = null;
                }
                // A null Progress leaves the bar at 0.
                if (progress != null) {
                    progressValue = progress.getPercent();
                }
            }
        } else {
            progressValue = 0;
            voiceState = 0;
            state = 0;
            voiceModeVisibility = 0;
            textModeVisibility = 0;
            inputText = null;
            imageUrl = null;
            countText = null;
            voiceText = null;
            voiceTitle = null;
            status = null;
        }
        // Listeners are created once and reused across passes. setValue returns null for a null
        // handler, so without a player model all five views get a null click listener.
        long clickFlags = dirtyFlags & 0x8020L;
        DocumentClickListener documentClick;
        PersonalClickListener personalClick;
        EffectPickerClickListener effectPickerClick;
        WechatShareClickListener wechatShareClick;
        FloatWindowSettingsClickListener floatWindowSettingsClick;
        if (clickFlags != 0 && clickHandler != null) {
            FloatWindowSettingsClickListener floatWindowSettingsListener = floatWindowSettingsClickListener;
            if (floatWindowSettingsListener == null) {
                floatWindowSettingsListener = new FloatWindowSettingsClickListener();
                floatWindowSettingsClickListener = floatWindowSettingsListener;
            }
            floatWindowSettingsClick = floatWindowSettingsListener.setValue(clickHandler);
            EffectPickerClickListener effectPickerListener = effectPickerClickListener;
            if (effectPickerListener == null) {
                effectPickerListener = new EffectPickerClickListener();
                effectPickerClickListener = effectPickerListener;
            }
            effectPickerClick = effectPickerListener.setValue(clickHandler);
            WechatShareClickListener wechatShareListener = wechatShareClickListener;
            if (wechatShareListener == null) {
                wechatShareListener = new WechatShareClickListener();
                wechatShareClickListener = wechatShareListener;
            }
            wechatShareClick = wechatShareListener.setValue(clickHandler);
            PersonalClickListener personalListener = personalClickListener;
            if (personalListener == null) {
                personalListener = new PersonalClickListener();
                personalClickListener = personalListener;
            }
            personalClick = personalListener.setValue(clickHandler);
            DocumentClickListener documentListener = documentClickListener;
            if (documentListener == null) {
                documentListener = new DocumentClickListener();
                documentClickListener = documentListener;
            }
            documentClick = documentListener.setValue(clickHandler);
        } else {
            personalClick = null;
            effectPickerClick = null;
            documentClick = null;
            wechatShareClick = null;
            floatWindowSettingsClick = null;
        }
        if (clickFlags != 0) {
            BindingAdapters.setClickListener(this.mineText, personalClick);
            BindingAdapters.setClickListener(this.documentText, documentClick);
            BindingAdapters.setClickListener(this.shareWechatButton, wechatShareClick);
            BindingAdapters.setClickListener(this.shareButton, effectPickerClick);
            BindingAdapters.setClickListener(this.floatWindowText, floatWindowSettingsClick);
        }
        if ((dirtyFlags & 0x8202L) != 0) {
            this.contentLayout.setVisibility(textModeVisibility);
            this.textModeBar.setVisibility(textModeVisibility);
            this.voiceModeBar.setVisibility(voiceModeVisibility);
        }
        if ((dirtyFlags & 0x800aL) != 0) {
            TextViewBindingAdapter.setText(this.inputEdit, inputText);
            TextViewBindingAdapter.setText(this.statusText, countText);
        }
        // Only on a full refresh: the callback never changes, so the watcher is attached once.
        if ((dirtyFlags & 0x8000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, textChangedCallback);
        }
        if ((dirtyFlags & 0x8802L) != 0) {
            this.voiceTextView.setVoiceState(voiceState);
            this.voiceText.setVoiceState(voiceState);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            BindingAdapters.bindStateText(this.percentLabel, state);
            BindingAdapters.bindState(this.recordPanel, state);
        }
        if ((dirtyFlags & 0x8016L) != 0) {
            BindingAdapters.loadImage(this.imageView, imageUrl, null, null);
            TextViewBindingAdapter.setText(this.voiceTitleText, voiceTitle);
        }
        if ((dirtyFlags & 0x8402L) != 0) {
            TextViewBindingAdapter.setText(this.voiceText, voiceText);
        }
        if ((dirtyFlags & 0x9002L) != 0) {
            this.progressBar.setProgress(progressValue);
        }
        if ((dirtyFlags & 0x8041L) != 0) {
            TextViewBindingAdapter.setText(this.backgroundVoiceText, backgroundText);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
            TextViewBindingAdapter.setText(this.humanVoiceText, humanText);
        }
        if ((dirtyFlags & 0x8101L) != 0) {
            TextViewBindingAdapter.setText(this.voiceSpeedText, speedText);
        }
        if ((dirtyFlags & 0xa002L) != 0) {
            TextViewBindingAdapter.setText(this.recordStatusText, status);
        }
    }

    /**
     * Forwards to the MainViewModel from the last setValue. setValue returns null when given
     * null, so no listener is bound without a handler.
     */
    public static class DocumentClickListener implements View.OnClickListener {
        private MainViewModel value;

        public DocumentClickListener setValue(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.openDocument(view);
        }
    }

    /**
     * Same pattern as DocumentClickListener, forwarding to openPersonal.
     */
    public static class PersonalClickListener implements View.OnClickListener {
        private MainViewModel value;

        public PersonalClickListener setValue(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.openPersonal(view);
        }
    }

    /**
     * Same pattern, forwarding to shareToWechat.
     */
    public static class WechatShareClickListener implements View.OnClickListener {
        private MainViewModel value;

        public WechatShareClickListener setValue(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.shareToWechat(view);
        }
    }

    /**
     * Same pattern, forwarding to openEffectPicker.
     */
    public static class EffectPickerClickListener implements View.OnClickListener {
        private MainViewModel value;

        public EffectPickerClickListener setValue(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.openEffectPicker(view);
        }
    }

    /**
     * Same pattern, forwarding to openFloatWindowSettings.
     */
    public static class FloatWindowSettingsClickListener implements View.OnClickListener {
        private MainViewModel value;

        public FloatWindowSettingsClickListener setValue(MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.openFloatWindowSettings(view);
        }
    }

}

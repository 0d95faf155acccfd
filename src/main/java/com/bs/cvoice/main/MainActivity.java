/*
 * Builds the main voice screen: two 4-column grids choose a voice and a background, and buttons
 * switch mode, type or paste text, record, play or pause, and save. The shared singleton
 * VoiceStateViewModel.INSTANCE holds the mode and state that nearly every click handler reads
 * before acting. MainViewModel routes confirmation dialogs whose answer comes back through an
 * observed event stream. LiveData observers push voice lists, backgrounds and seek bar values into
 * the views. Lifecycle callbacks toggle the store's enabled flag and pause audio once no activity
 * is in front.
 */
package com.bs.cvoice.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.VoiceSelection;
import app.task.ObservableData;
import app.task.Observer;
import app.tracking.EventReporter;
import app.ui.ActivityTracker;
import app.ui.AppHelper;
import app.ui.binding.ActivityMainBinding;
import app.ui.dialog.MessageDialog;
import app.ui2.HostActivity;
import app.ui2.ViewEvent;
import app.voice.BackgroundItem;
import app.voice.RecordControls;
import app.voice.MainViewModel;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import app.voice.model.VoiceItem;
import app.voice.model.VoiceRecord;
import ui.adapter.ItemHolder;
import ui.adapter.ItemListAdapter;
import ui.adapter.OnItemClickListener;
import ui.adapter.VariableBinder;

import com.bs.cvoice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends HostActivity {

    /**
     * Adapter for the voice grid; its items are replaced each time the store's voice list changes.
     */
    private ItemListAdapter soundTypeAdapter;
    private ItemListAdapter backgroundAdapter;
    private MainViewModel viewModel;

    /**
     * These static accessors are how the anonymous listeners in onCreate reach the private fields.
     */
    public static ItemListAdapter soundTypeAdapterOf(MainActivity mainActivity) {
        return mainActivity.soundTypeAdapter;
    }

    public static ItemListAdapter backgroundAdapterOf(MainActivity mainActivity) {
        return mainActivity.backgroundAdapter;
    }

    public static MainViewModel viewModelOf(MainActivity mainActivity) {
        return mainActivity.viewModel;
    }

    /**
     * Runs when the playback exit dialog answers. Only a rejected result, the "continue exit"
     * button, leaves; the state goes to idle first. The call is to super.onBackPressed so this
     * class's override, and its dialog, is skipped.
     */
    private void onPlaybackExitResult(ViewEvent result) {
        result.cancel();
        if (result.isRejected()) {
            VoiceStateViewModel.INSTANCE.changeState(R.attr.state_idle);
            super.onBackPressed();
        }
    }

    /**
     * Same handling as onPlaybackExitResult, for the dialog shown when leaving during a voice-mode
     * recording.
     */
    private void onRecordingExitResult(ViewEvent result) {
        result.cancel();
        if (result.isRejected()) {
            VoiceStateViewModel.INSTANCE.changeState(R.attr.state_idle);
            super.onBackPressed();
        }
    }

    /**
     * Playback is paused only by changing the store state. Recording is stopped only in MODE_VOICE.
     * Every other state is left untouched.
     */
    public void pauseAudio() {
        // Playing is checked first, so inputting in MODE_VOICE only stops the recorder when
        // nothing is playing.
        if (VoiceStateViewModel.INSTANCE.getState() == R.attr.state_playing) {
            VoiceStateViewModel.INSTANCE.changeState(R.attr.state_paused);
        } else if (VoiceStateViewModel.INSTANCE.getMode() == VoiceStateViewModel.MODE_VOICE
                && VoiceStateViewModel.INSTANCE.getState() == R.attr.state_inputting) {
            RecordControls.audioRecorder.stopRecording();
        }
    }

    @Override
    public String getTagName() {
        // Adds nothing to the inherited tag name.
        return super.getTagName();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation only while playing, or while inputting in MODE_VOICE. Any other
        // state gets the default back behaviour at once.
        ObservableData<ViewEvent> resultSignal;
        // Both branches that show a dialog set this callback, and it is attached once at the end.
        Observer<ViewEvent> callback;
        if (VoiceStateViewModel.INSTANCE.getState() == R.attr.state_playing) {
            resultSignal = this.viewModel.routeDialog(new MessageDialog.Builder()
                    .setDialogTag("播放退出提示")
                    .setTitleText("提示")
                    .setMessageHtml("您正在录音，此时退出将中断您的录音，是否确认退出？")
                    .setCancelText("继续退出")
                    .setConfirmText("继续播放")
                    .build())
                    .getEvents();
            callback = result -> onPlaybackExitResult(result);
        } else if (VoiceStateViewModel.INSTANCE.getMode() == VoiceStateViewModel.MODE_VOICE && VoiceStateViewModel.INSTANCE.getState() == R.attr.state_inputting) {
            resultSignal = this.viewModel.routeDialog(new MessageDialog.Builder()
                    .setDialogTag("录音退出提示")
                    .setTitleText("提示")
                    .setMessageHtml("您的录音还没有结束，是否确定退出录音？")
                    .setCancelText("继续退出")
                    .setConfirmText("留下录音")
                    .build())
                    .getEvents();
            callback = result -> onRecordingExitResult(result);
        } else {
            super.onBackPressed();
            return;
        }
        resultSignal.observeForever(callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is used by the listeners below, so it must exist before any of them is set.
        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        viewModel = createViewModel(MainViewModel.class);
        VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
        binding.setSettingsViewModel(store);
        binding.setPlayerViewModel(viewModel);
        // The list layout is bound to the effect seek object from the store's repository, not to a
        // list.
        binding.setListViewModel(store.getRepository().getEffectSeek());
        // Input text is capped at 100 characters.
        binding.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        soundTypeAdapter = new ItemListAdapter(viewModel);
        // Only VoiceItem is registered here, which is what makes the cast in the click listener
        // below hold.
        soundTypeAdapter.registerType(VoiceItem.class, new VariableBinder(3, R.layout.item_sound_type));
        soundTypeAdapter.setListenersEnabled(true);
        soundTypeAdapter.setClickListener(new OnItemClickListener() {

            @Override
            public void onClick(View view, ItemHolder holder) {
                VoiceItem item = (VoiceItem) holder.getItem();
                EventReporter.reportClick(view);
                // Selection goes through VoiceRepository; the grid picks up changes through the
                // observer on the store's voice list.
                VoiceRepository.selectVoice(item);
            }
        });
        binding.recycleVoice.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recycleVoice.setAdapter(soundTypeAdapter);
        backgroundAdapter = new ItemListAdapter(viewModel);
        backgroundAdapter.setClickListener(new OnItemClickListener() {

            @Override
            public void onClick(View view, ItemHolder holder) {
                BackgroundItem item = (BackgroundItem) holder.getItem();
                EventReporter.reportClick(view);
                VoiceRepository.selectBackground(item);
            }
        });
        binding.recycleBackground.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recycleBackground.setAdapter(backgroundAdapter);
        backgroundAdapter.setListenersEnabled(true);
        // Only BackgroundItem is registered, matching the cast in this adapter's click listener.
        backgroundAdapter.registerType(BackgroundItem.class, new VariableBinder(3, R.layout.item_sound_background));
        store.getVoiceList().observe(this, new androidx.lifecycle.Observer<List<VoiceItem>>() {
            @Override
            public void onChanged(List<VoiceItem> voices) {
                soundTypeAdapterOf(MainActivity.this).setItems(voices);
            }
        });
        VoiceRepository.getBackgrounds().asLiveData().observe(this, new androidx.lifecycle.Observer<Map<String, BackgroundItem>>() {
            @Override
            public void onChanged(Map<String, BackgroundItem> backgroundsByKey) {
                // Backgrounds come keyed by string; the grid shows the map's values in the map's
                // iteration order, and the keys are dropped.
                List<BackgroundItem> backgrounds = new ArrayList<>(backgroundsByKey.values());
                backgroundAdapterOf(MainActivity.this).setItems(backgrounds);
            }
        });
        binding.textChange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the store is busy the click is ignored and not reported.
                if (VoiceStateViewModel.INSTANCE.isBusy()) return;
                EventReporter.reportClick(v);
                // This control switches to MODE_VOICE; voiceChange switches to MODE_TEXT.
                VoiceStateViewModel.INSTANCE.setMode(VoiceStateViewModel.MODE_VOICE);
            }
        });

        binding.voiceChange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (VoiceStateViewModel.INSTANCE.isBusy()) return;
                // Leaving while inputting needs a confirmation. Here only isConfirmed (the
                // "switch" button) changes the mode, and the click is reported only then.
                if (VoiceStateViewModel.INSTANCE.getState() == R.attr.state_inputting) {
                    viewModelOf(MainActivity.this).routeDialog(new MessageDialog.Builder()
                            .setDialogTag("切换文字转语音")
                            .setMessageHtml("您的录音还没有结束哦，是否确定切换功能")
                            .setConfirmText("确定切换")
                            .setCancelText("留下录音")
                            .build())
                            .getEvents()
                            .observeForever(result -> {
                                result.cancel();
                                if (result.isConfirmed()) {
                                    EventReporter.reportClick(v);
                                    VoiceStateViewModel.INSTANCE.setMode(VoiceStateViewModel.MODE_TEXT);
                                }
                            });
                } else {
                    EventReporter.reportClick(v);
                    VoiceStateViewModel.INSTANCE.setMode(VoiceStateViewModel.MODE_TEXT);
                }
            }
        });

        binding.mineText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewModelOf(MainActivity.this).openPersonal(v);
            }
        });

        binding.textInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
                // An empty title shows a toast and stops, so inputting is never entered without
                // text.
                if (TextUtils.isEmpty(store.titleText.get())) {
                    AppHelper.showToast("请先输入文字");
                    return;
                }
                EventReporter.reportClick(v);
                int state = store.getState();
                // Playback is stopped before the converting check. A click while converting
                // therefore leaves the state as it is, and any other state becomes inputting.
                if (state == R.attr.state_playing || state == R.attr.state_paused) {
                    RecordControls.mediaPlayback.stop();
                }
                if (state == R.attr.state_converting) {
                    return;
                }
                store.changeState(R.attr.state_inputting);
            }
        });

        binding.inputPaste.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // do/while(false) acts as a block that each check can leave with break. Only a
                // null clip shows the "not detected" toast; a missing clipboard service, an empty
                // clip or an item without text leave silently.
                do {
                    if (clipboardManager == null) break;
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    String message = "暂未检测到您的文本，请重新尝试";
                    if (clipData == null) {
                        AppHelper.showToast(message);
                        break;
                    }
                    if (clipData.getItemCount() <= 0) { // 粘贴板没文本
                        break;
                    }

                    // 获取粘贴板第一条数据
                    CharSequence text = clipData.getItemAt(0).getText();
                    if (text == null) {
                        break;
                    }

                    // The text goes in at the cursor's start; setText is used only when the field
                    // has no editable text.
                    int index = binding.inputEdit.getSelectionStart();
                    if (binding.inputEdit.getEditableText() != null) {
                        binding.inputEdit.getEditableText().insert(index, text);
                    } else {
                        binding.inputEdit.setText(text);
                    }

                    message = "粘贴成功";
                    AppHelper.showToast(message);
                } while (false);
            }
        });

        binding.voiceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceStateViewModel.INSTANCE.isBusy()) return;
                VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
                int state = store.getState();
                // Only playing and paused toggle each other; idle, inputting and any other state
                // are ignored.
                if (state == R.attr.state_idle || state == R.attr.state_inputting) return;
                if (state == R.attr.state_playing) {
                    EventReporter.reportClick(v);
                    store.changeState(R.attr.state_paused);
                } else if (state == R.attr.state_paused) {
                    EventReporter.reportClick(v);
                    store.changeState(R.attr.state_playing);
                }
            }
        });

        // The record control starts a recording, or ends the one under way.
        binding.recordPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only asks MainViewModel to request the record permission.
                viewModelOf(MainActivity.this).requestRecordPermission();
            }
        });

        binding.textSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
                VoiceRecord voiceConfig = store.getVoice();
                // Saving needs, in order, a non-empty title, a playing or paused store, and a
                // pending item; each failure shows its own toast.
                if (TextUtils.isEmpty(store.getTitle().get())) {
                    AppHelper.showToast("请先输入文字");
                } else if (store.isPlayingOrPaused()) {
                    if (store.hasPendingItem()) {
                        VoiceRepository.saveVoicePackage(voiceConfig);
                        EventReporter.reportVoice(v);
                    } else {
                        AppHelper.showToast("您未选择音效");
                    }
                } else {
                    AppHelper.showToast("请先录制音频");
                }

            }
        });

        binding.voiceSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceStateViewModel store = VoiceStateViewModel.INSTANCE;
                VoiceRecord voiceConfig = store.getVoice();
                // Same rules as textSave without the title check; here the event is reported
                // before the save.
                if (store.isPlayingOrPaused()) {
                    if (store.hasPendingItem()) {
                        EventReporter.reportVoice(v);
                        VoiceRepository.saveVoicePackage(voiceConfig);
                    } else {
                        AppHelper.showToast("您未选择音效");
                    }
                } else {
                    AppHelper.showToast("请先录制音频");
                }
            }
        });

        // The seek bars are bound to RecordControls, and the observers below write the selection's
        // values back into them.
        RecordControls.bindVoiceVolumeSeekBar(binding.voiceSoundSeekBar);
        RecordControls.bindSpeedSeekBar(binding.voiceSpeedSeekBar);
        RecordControls.bindBackgroundVolumeSeekBar(binding.voiceBackgroundSeekBar);
        VoiceSelection selection = store.getRepository();
        selection.voiceVolume.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                binding.voiceSoundSeekBar.setProgress(progress);
            }
        });
        selection.backgroundVolume.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                binding.voiceBackgroundSeekBar.setProgress(progress);

            }
        });
        selection.speed.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                binding.voiceSpeedSeekBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the store's auto play is stopped.
        VoiceStateViewModel.INSTANCE.stopAutoPlay();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The store is disabled while this activity is started; onStop enables it again only once
        // the app has no activity in front.
        VoiceStateViewModel.setEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // No activity left in front: the app has gone to the background
        if (ActivityTracker.getCurrentActivity() == null) {
            VoiceStateViewModel.setEnabled(true);
            pauseAudio();
        }
    }
}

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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.ActivityTracker;
import app.framework.base.core.Toasts;
import app.framework.base.core.dialog.DialogResult;
import app.framework.base.core.widget.adapter.BindingListAdapter;
import app.framework.base.core.widget.adapter.BindingViewHolder;
import app.framework.base.core.widget.adapter.ItemBinding;
import ui.adapter.OnItemClickListener;
import app.framework.base.event.Callback;
import app.framework.base.event.Signal;
import app.voice.core.PlaybackProgress;
import app.voice.core.audio.AudioControls;
import app.voice.core.audio.BackgroundSound;
import app.voice.core.audio.MainViewModel;
import app.voice.core.audio.SoundManager;
import app.voice.core.audio.VoiceStore;
import app.voice.core.audio.ui.BaseActivity;
import app.voice.core.audio.ui.ConfirmDialog;
import app.ui.binding.ActivityMainBinding;
import app.voice.core.model.SoundType;
import app.voice.core.model.VoiceConfig;
import app.voice.core.util.ClickFeedback;

import com.bs.cvoice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private BindingListAdapter soundTypeAdapter;
    private BindingListAdapter backgroundAdapter;
    private MainViewModel viewModel;

    /**
     * These static accessors let the anonymous listeners below reach the private fields through
     * MainActivity.this.
     */
    public static BindingListAdapter soundTypeAdapterOf(MainActivity mainActivity) {
        return mainActivity.soundTypeAdapter;
    }

    public static BindingListAdapter backgroundAdapterOf(MainActivity mainActivity) {
        return mainActivity.backgroundAdapter;
    }

    public static MainViewModel viewModelOf(MainActivity mainActivity) {
        return mainActivity.viewModel;
    }

    /**
     * The negative button is "继续退出", which means leaving anyway. The state is reset to idle first.
     * Calling super then skips this class's own onBackPressed, so the confirmation is not asked a
     * second time. The positive button only closes the dialog, so the page stays.
     */
    private void onPlaybackExitResult(DialogResult result) {
        result.dismiss();
        if (result.isNegative()) {
            VoiceStore.INSTANCE.setState(R.attr.state_idle);
            super.onBackPressed();
        }
    }

    private void onRecordingExitResult(DialogResult result) {
        result.dismiss();
        if (result.isNegative()) {
            VoiceStore.INSTANCE.setState(R.attr.state_idle);
            super.onBackPressed();
        }
    }

    /**
     * Playback is paused only by changing the store state. Recording is stopped only in mode 2.
     * Every other state is left untouched.
     */
    public void pauseAudio() {
        if (VoiceStore.INSTANCE.getState() == R.attr.state_playing) {
            VoiceStore.INSTANCE.setState(R.attr.state_paused);
        } else if (VoiceStore.INSTANCE.getMode() == 2
                && VoiceStore.INSTANCE.getState() == R.attr.state_inputting) {
            AudioControls.recorder.stopRecording();
        }
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation only while playing, or while inputting in mode 2. Any other
        // state gets the default back behaviour at once.
        Signal<DialogResult> resultSignal;
        Callback<DialogResult> callback;
        if (VoiceStore.INSTANCE.getState() == R.attr.state_playing) {
            resultSignal = this.viewModel.showDialog(new ConfirmDialog.Builder()
                    .name("播放退出提示")
                    .title("提示")
                    .message("您正在录音，此时退出将中断您的录音，是否确认退出？")
                    .negativeText("继续退出")
                    .positiveText("继续播放")
                    .build())
                    .asSignal();
            callback = result -> onPlaybackExitResult(result);
        } else if (VoiceStore.INSTANCE.getMode() == 2 && VoiceStore.INSTANCE.getState() == R.attr.state_inputting) {
            resultSignal = this.viewModel.showDialog(new ConfirmDialog.Builder()
                    .name("录音退出提示")
                    .title("提示")
                    .message("您的录音还没有结束，是否确定退出录音？")
                    .negativeText("继续退出")
                    .positiveText("留下录音")
                    .build())
                    .asSignal();
            callback = result -> onRecordingExitResult(result);
        } else {
            super.onBackPressed();
            return;
        }
        resultSignal.listen(callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        viewModel = getViewModel(MainViewModel.class);
        VoiceStore store = VoiceStore.INSTANCE;
        binding.setStore(store);
        binding.setViewModel(viewModel);
        binding.setProgressState(store.getPlaybackProgress().snapshot());
        // The 100-character cap also applies to text inserted by the paste button, because the
        // filter sits on the field's editable text, so longer clipboard text is cut short.
        binding.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        soundTypeAdapter = new BindingListAdapter(viewModel);
        soundTypeAdapter.register(SoundType.class, new ItemBinding(3, R.layout.item_sound_type));
        soundTypeAdapter.setSelectable(true);
        soundTypeAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, BindingViewHolder holder) {
                SoundType item = (SoundType) holder.getItem();
                ClickFeedback.tap(view);
                SoundManager.selectSoundType(item);
            }
        });
        binding.soundTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.soundTypeList.setAdapter(soundTypeAdapter);
        backgroundAdapter = new BindingListAdapter(viewModel);
        backgroundAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, BindingViewHolder holder) {
                BackgroundSound item = (BackgroundSound) holder.getItem();
                ClickFeedback.tap(view);
                SoundManager.selectBackground(item);
            }
        });
        binding.backgroundList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.backgroundList.setAdapter(backgroundAdapter);
        // The item layout must be registered before the observers below can deliver items. They
        // are attached after this line, so registering it after setAdapter is fine.
        backgroundAdapter.setSelectable(true);
        backgroundAdapter.register(BackgroundSound.class, new ItemBinding(3, R.layout.item_sound_background));
        store.getSoundTypes().observe(this, new Observer<List<SoundType>>() {
            @Override
            public void onChanged(List<SoundType> position) {
                soundTypeAdapterOf(MainActivity.this).setItems(position);
            }
        });
        SoundManager.getInstance().getBackgrounds().observe(this, new Observer<Map<String, BackgroundSound>>() {
            @Override
            public void onChanged(Map<String, BackgroundSound> position) {
                // The list order follows the map's iteration order.
                List<BackgroundSound> backgrounds = new ArrayList<>(position.values());
                backgroundAdapterOf(MainActivity.this).setItems(backgrounds);
            }
        });
        binding.recordModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode switches are ignored while the store reports busy.
                if (VoiceStore.INSTANCE.isBusy()) return;
                ClickFeedback.tap(v);
                VoiceStore.INSTANCE.switchMode(2);
            }
        });

        binding.textModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (VoiceStore.INSTANCE.isBusy()) return;
                // Leaving an unfinished input only happens if the dialog is confirmed. Tap
                // feedback fires only on the path that actually switches.
                if (VoiceStore.INSTANCE.getState() == R.attr.state_inputting) {
                    viewModelOf(MainActivity.this).showDialog(new ConfirmDialog.Builder()
                            .name("切换文字转语音")
                            .message("您的录音还没有结束哦，是否确定切换功能")
                            .positiveText("确定切换")
                            .negativeText("留下录音")
                            .build())
                            .asSignal()
                            .listen(result -> {
                                result.dismiss();
                                if (result.isPositive()) {
                                    ClickFeedback.tap(v);
                                    VoiceStore.INSTANCE.switchMode(1);
                                }
                            });
                } else {
                    ClickFeedback.tap(v);
                    VoiceStore.INSTANCE.switchMode(1);
                }
            }
        });

        binding.menuButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewModelOf(MainActivity.this).openMenu();
            }
        });

        binding.editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceStore store = VoiceStore.INSTANCE;
                if (TextUtils.isEmpty(store.text.v())) {
                    Toasts.show("请先输入文字");
                    return;
                }
                ClickFeedback.tap(v);
                // The state is read before stopping playback, so this check sees the value from
                // before the click. When converting, the click still gives tap feedback and stops
                // nothing, but the state does not change.
                int state = store.getState();
                if (state == R.attr.state_playing || state == R.attr.state_paused) {
                    AudioControls.player.stopPlaying();
                }
                if (state == R.attr.state_converting) {
                    return;
                }
                store.setState(R.attr.state_inputting);
            }
        });

        binding.pasteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // The do/while(false) block lets each failed check leave with break. Only a null
                // clip shows the "not detected" toast. A missing clipboard service, an empty clip
                // or an item with no text leaves without any message.
                do {
                    if (clipboardManager == null) break;
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    String message = "暂未检测到您的文本，请重新尝试";
                    if (clipData == null) {
                        Toasts.show(message);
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

                    // The clipboard text goes in at the cursor position rather than replacing the
                    // field.
                    int index = binding.textInput.getSelectionStart();
                    if (binding.textInput.getEditableText() != null) {
                        binding.textInput.getEditableText().insert(index, text);
                    } else {
                        binding.textInput.setText(text);
                    }

                    message = "粘贴成功";
                    Toasts.show(message);
                } while (false);
            }
        });

        binding.playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceStore.INSTANCE.isBusy()) return;
                VoiceStore store = VoiceStore.INSTANCE;
                int state = store.getState();
                // Idle and inputting are ignored. Any state other than playing or paused also
                // falls through with no effect.
                if (state == R.attr.state_idle || state == R.attr.state_inputting) return;
                if (state == R.attr.state_playing) {
                    ClickFeedback.tap(v);
                    store.setState(R.attr.state_paused);
                } else if (state == R.attr.state_paused) {
                    ClickFeedback.tap(v);
                    store.setState(R.attr.state_playing);
                }
            }
        });

        binding.textSaveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VoiceStore store = VoiceStore.INSTANCE;
                VoiceConfig voiceConfig = store.getVoiceConfig();
                // The checks run in a fixed order: text, then recording, then sound effect. Only
                // the first missing one is reported.
                if (TextUtils.isEmpty((CharSequence) store.getText().v())) {
                    Toasts.show("请先输入文字");
                } else if (store.hasRecording()) {
                    if (store.hasSoundEffect()) {
                        SoundManager.save(voiceConfig);
                        ClickFeedback.confirm(v);
                    } else {
                        Toasts.show("您未选择音效");
                    }
                } else {
                    Toasts.show("请先录制音频");
                }

            }
        });

        // Unlike the text save button, this one does not check for entered text. It needs only a
        // recording and a sound effect.
        binding.recordSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceStore store = VoiceStore.INSTANCE;
                VoiceConfig voiceConfig = store.getVoiceConfig();
                if (store.hasRecording()) {
                    if (store.hasSoundEffect()) {
                        ClickFeedback.confirm(v);
                        SoundManager.save(voiceConfig);
                    } else {
                        Toasts.show("您未选择音效");
                    }
                } else {
                    Toasts.show("请先录制音频");
                }
            }
        });

        AudioControls.bindVoiceVolume(binding.voiceVolumeBar);
        AudioControls.bindSpeed(binding.speedBar);
        AudioControls.bindBackgroundVolume(binding.backgroundVolumeBar);
        PlaybackProgress playbackProgress = store.getPlaybackProgress();
        // The bars are bound to AudioControls above, and these observers push the stored values
        // back onto the bars. Together they keep both sides in step.
        playbackProgress.voiceVolume.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                binding.voiceVolumeBar.setProgress(position);
            }
        });
        playbackProgress.backgroundVolume.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                binding.backgroundVolumeBar.setProgress(position);

            }
        });
        playbackProgress.speed.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                binding.speedBar.setProgress(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The store is refreshed on every return to the foreground, not only on first creation.
        VoiceStore.INSTANCE.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        VoiceStore.setInBackground(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // No activity left in front: the app has gone to the background
        if (ActivityTracker.getCurrentActivity() == null) {
            // The background flag is set before pausing.
            VoiceStore.setInBackground(true);
            pauseAudio();
        }
    }
}

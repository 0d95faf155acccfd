/*
 * Holds the voice screen's shared state: the state code (idle, inputting, converting, playing,
 * paused), the text or voice mode, the current record and the playback progress, all exposed as
 * data-binding properties and LiveData. changeState is the guarded entry point. It does not write
 * the state field itself; it hands the old and new codes to RecordControls. setState writes the
 * field and refreshes the bindings. Conversions run as ConvertTask on a serial executor: each task
 * marks the model busy when it is created, then posts back to the main thread to clear busy and
 * apply the result. A pause made for auto-play registers an audio-recording callback, and
 * stopAutoPlay unregisters it.
 */
package app.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.arch.core.util.Function;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.VoiceSelection;
import app.ui.dialog.MessageDialog;
import app.voice.model.VoiceItem;
import app.voice.model.VoiceRecord;
import app.tracking.EventReporter;
import c.b.a.k.audio.IdentityHelper;
import app.ui.floatwindow.MainFloatController;
import app.ui.floatwindow.ScaleFloatController;
import app.task.AppExecutors;
import app.task.Progress;
import app.task.SerialExecutor;
import app.ui.AppHelper;
import app.core.livedata.SourceLiveData;
import app.ui2.HostActivity;
import app.ui2.PermissionHost;
import app.ui2.ViewEvent;
import ui.overlay.OverlayManager;
import app.resource.StateViewModel;

import com.bs.cvoice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceStateViewModel extends StateViewModel {
    public static final int STATE_INPUTTING = R.attr.state_inputting;
    public static final int STATE_IDLE = R.attr.state_idle;
    public static final int STATE_CONVERTING = R.attr.state_converting;
    public static final int STATE_PLAYING = R.attr.state_playing;
    public static final int STATE_PAUSED = R.attr.state_paused;
    public static final int MODE_TEXT = 1;
    public static final int MODE_VOICE = 2;
    @Deprecated
    public static final int MODE_LEGACY = 3;
    /**
     * Backed by the repository's selected-voice source; getItems exposes it to callers.
     */
    private final SourceLiveData<VoiceItem> items = new SourceLiveData<>(VoiceRepository.getSelectedVoice(), false);
    private final MutableLiveData<Boolean> busyState = new MutableLiveData<>(false);
    /**
     * Declared before INSTANCE so that it is already set when INSTANCE's constructor copies it
     * into the voice field; moving it below INSTANCE would leave voice null in the singleton.
     */
    public static final VoiceRecord defaultConfig =
            new VoiceRecord(VoiceRepository.getRecordingFile(), VoiceRepository.getOutputFile());
    public static final VoiceStateViewModel INSTANCE = new VoiceStateViewModel();
    /**
     * Static flag with a plain getter and setter; nothing else in this class reads it.
     */
    private static boolean enabled;
    public ObservableField<String> titleText = new ObservableField<>("");
    public static SerialExecutor executor = new SerialExecutor();

    private int state;
    private VoiceRecord voice = defaultConfig;
    private Progress progress = Progress.EMPTY;
    private int mode = MODE_VOICE;
    /**
     * Incremented on each accepted transition in changeState, meaning one that is not refused as
     * busy and has a code different from the current state.
     */
    public int stateChangeCount;
    /**
     * Flattens the repository's voice map into a list of its values, in the map's own iteration
     * order, and recomputes the list each time the map LiveData emits.
     */
    private final LiveData<List<VoiceItem>> voiceList =
            Transformations.map(VoiceRepository.getVoiceMap().asLiveData(),
                    new Function<Map<String, VoiceItem>, List<VoiceItem>>() {
                        @Override
                        public List<VoiceItem> apply(Map<String, VoiceItem> input) {
                            ArrayList<VoiceItem> list = new ArrayList<>(input.size());
                            list.addAll(input.values());
                            return list;
                        }
                    });
    private VoiceSelection repository = new VoiceSelection();
    private final ObservableField<VoiceItem> currentVoice = new ObservableField<>();

    /**
     * True only between a successful pauseForAutoPlay on API 24+ and the next stopAutoPlay; it
     * guards both so the recording callback is registered and unregistered at most once per pause.
     */
    private boolean autoPlayWaiting;
    private MutableLiveData<Integer> hintRes = new MutableLiveData<>(STATE_IDLE);
    @RequiresApi(value = Build.VERSION_CODES.N)
    private Object recordingCallback;
    private AudioManager audioManager;
    /**
     * Set by beginBusy and cleared by endBusy; while true, changeState refuses every transition.
     */
    private boolean busy;
    public File outputFile;

    public VoiceStateViewModel() {
        state = STATE_IDLE;
        // A voice change always updates currentVoice. When the current record has no backup, the
        // change is only logged. Otherwise it forces converting from any state other than idle or
        // inputting.
        repository.getVoiceChanges().observeForever(new Observer<VoiceItem>() {
            @Override
            public void onChanged(VoiceItem item) {
                currentVoice.set(item);
                if (voice.hasNoBackup()) {
                    Log.e("choice", "ignore voice change");
                } else if (state == VoiceStateViewModel.STATE_PLAYING
                        || state == VoiceStateViewModel.STATE_PAUSED
                        || (state != VoiceStateViewModel.STATE_IDLE
                        && state != VoiceStateViewModel.STATE_INPUTTING)) {
                    changeState(VoiceStateViewModel.STATE_CONVERTING);
                }
            }
        });
        // Same rule as the voice observer, with two differences: playback is stopped before
        // converting when playing or paused, and idle or inputting deliberately does nothing.
        repository.getBackgroundChanges().observeForever(new Observer<BackgroundItem>() {
            @Override
            public void onChanged(BackgroundItem item) {
                if (voice.hasNoBackup()) {
                    Log.e("choice", "ignore voice change");
                } else if (state == VoiceStateViewModel.STATE_PLAYING
                        || state == VoiceStateViewModel.STATE_PAUSED) {
                    RecordControls.mediaPlayback.stop();
                    changeState(VoiceStateViewModel.STATE_CONVERTING);
                } else if (state == VoiceStateViewModel.STATE_IDLE
                        || state == VoiceStateViewModel.STATE_INPUTTING) {
                } else {
                    changeState(VoiceStateViewModel.STATE_CONVERTING);
                }
            }
        });
        audioManager = (AudioManager) AppHelper.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recordingCallback = new RecordingWatcher();
        }
        // One ScaleFloatController per observer, so the register and unregister calls always pair
        // on the same overlay object; it shows only while busyState is true.
        getBusyState().observeForever(new Observer<Boolean>() {
            ScaleFloatController floatController = new ScaleFloatController();

            @Override
            public void onChanged(Boolean busy) {
                if (busy) {
                    OverlayManager.getInstance().register(floatController);
                } else {
                    OverlayManager.getInstance().unregister(floatController);
                }
            }
        });
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Captures what restore needs: mode goes in start, STATE_IDLE in end and the current record in
     * effect.
     */
    public EffectRange newSnapshot() {
        EffectRange snapshot = new EffectRange();
        snapshot.start = mode;
        snapshot.end = STATE_IDLE;
        snapshot.effect = voice;
        return snapshot;
    }

    @UiThread
    public void beginBusy(boolean showDialog) {
        busy = true;
        if (showDialog) {
            busyState.setValue(true);
        }
    }

    public LiveData<Boolean> getBusyState() {
        return busyState;
    }

    public void stopAutoPlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (autoPlayWaiting) {
                autoPlayWaiting = false;
                // Reports whether recording had stopped by the time auto-play is cancelled, then
                // drops the callback registered in pauseForAutoPlay.
                boolean isRecordingStopped = ((RecordingWatcher) recordingCallback).isRecordingStopped();
                EventReporter.reportShare(isRecordingStopped);
                audioManager.unregisterAudioRecordingCallback((RecordingWatcher) recordingCallback);
            }
        }
    }

    public boolean changeState(int stateCode) {
        if (stateCode != STATE_PLAYING) {
            // 不播放的时候就不会再进行自动播放
            stopAutoPlay();
        }
        // stopAutoPlay above has already run by this point, so a refused non-playing request still
        // cancels a pending auto-play. Example: changeState(STATE_PAUSED) while busy unregisters
        // the watcher, logs with a stack trace and returns false.
        if (busy) {
            Throwable throwable = new Throwable();
            Log.e("FATAL", "fuck dispatchState: " + stateName(stateCode), throwable);
            return false;
        }
        int oldState = state;
        if (oldState != stateCode) {
            stateChangeCount++;
            // Entering inputting swaps back to the shared default record and deletes its files, so
            // a new recording starts from empty files.
            if (stateCode == STATE_INPUTTING) {
                voice = defaultConfig;
                voice.deleteFiles();
            }
            // Voice mode and the other modes use different RecordControls entry points for the
            // same old and new state pair.
            if (mode == MODE_VOICE) {
                RecordControls.applyStateTransition(oldState, stateCode);
            } else {
                RecordControls.onStateChanged(oldState, stateCode);
            }
            return true;
        }
        return false;
    }

    @Bindable
    public String getHint() {
        int hintRes;
        Context context = AppHelper.getAppContext();
        // Outside voice mode the hint is always the idle text. Playing, the only case left for the
        // final else, shows the remaining time instead of a string resource.
        int specState = mode == MODE_VOICE ? state : STATE_IDLE;
        if (specState == STATE_IDLE) {
            hintRes = R.string.main_voice_input;
        } else if (specState == STATE_INPUTTING) {
            return getTimerText();
        } else if (specState == STATE_CONVERTING) {
            hintRes = R.string.main_voice_converting;
        } else if (specState == STATE_PAUSED) {
            hintRes = R.string.main_voice_paused;
        } else {
            return getRemainingText();
        }
        return context.getString(hintRes);
    }

    public ObservableField<String> getTitle() {
        return titleText;
    }


    /** The selected voice, for the main screen's binding. */
    public ObservableField<VoiceItem> getCurrentVoice() {
        return currentVoice;
    }

    public SourceLiveData<VoiceItem> getItems() {
        return items;
    }

    @Bindable
    public String getTimerText() {
        // Shows handled divided by 1000, padded to two digits only when it has one digit. Example:
        // handled 7500 gives 7, then "07", then "00:07". Any state other than idle or inputting
        // gives an empty string.
        if (state == STATE_IDLE) {
            return "00:00";
        } else if (state == STATE_INPUTTING) {
            String remain = String.valueOf(progress.getHandled() / 1000L);
            if (remain.length() == 1) {
                remain = "0" + remain;
            }
            return "00:" + remain;
        } else {
            return "";
        }
    }

    @Bindable
    public int getMode() {
        return mode;
    }

    @Bindable
    public Progress getProgress() {
        return progress;
    }

    @Bindable
    public String getRemainingText() {
        // Used for converting, playing and paused. Example: total 30000 and handled 12400 give
        // 17600 / 1000 = 17, shown as "00:17".
        if (state != STATE_INPUTTING && state != STATE_IDLE) {
            String remain = String.valueOf((progress.getTotal() - progress.getHandled()) / 1000L);
            if (remain.length() == 1) {
                remain = "0" + remain;
            }
            return "00:" + remain;
        }
        // Before any progress exists the full 30 s is shown.
        return "00:30";
    }

    public VoiceSelection getRepository() {
        return repository;
    }

    @Bindable
    public int getState() {
        return state;
    }

    @Bindable
    public int getHintRes() {
        return hintResOf(state);
    }

    /** The record control's hint for a voice state: record, finish, or record again. */
    public static int hintResOf(int state) {
        // Every state other than idle and inputting, including unknown codes, maps to the retry
        // text.
        if (state == STATE_IDLE) {
            return R.string.main_voice_input;
        } else if (state == STATE_INPUTTING) {
            return R.string.main_voice_input_finish;
        } else {
            return R.string.main_voice_input_retry;
        }
    }

    public VoiceRecord getVoice() {
        return voice;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isPlayingOrPaused() {
        return state == STATE_PLAYING || state == STATE_PAUSED;
    }

    /**
     * True when either the selected background or the selected voice has a key other than "1";
     * both selections are read directly, without a null check.
     */
    public boolean hasPendingItem() {
        BackgroundItem background = VoiceRepository.getSelectedBackground().getValue();
        VoiceItem item = VoiceRepository.getSelectedVoice().getValue();
        return !background.key.equals("1") || !item.key.equals("1");
    }

    @UiThread
    public void endBusy(boolean hideDialog) {
        busy = false;
        if (hideDialog) {
            busyState.setValue(false);
        }
    }

    /**
     * Forces voice mode through the singleton, stops auto-play, playback and recording, and then
     * writes idle with setState. That skips changeState's busy check and the RecordControls
     * transition before the new record is installed.
     */
    public void reset(VoiceRecord recordPath) {
        INSTANCE.setMode(MODE_VOICE);
        stopAutoPlay();
        RecordControls.mediaPlayback.stop();
        RecordControls.audioRecorder.stopRecording();
        setState(STATE_IDLE);
        voice = recordPath;
    }

    @UiThread
    public void submitTask(int stateCode, boolean autoPlay) {
        // The ConvertTask constructor runs here on the UI thread, so the model is busy from
        // submission and not only from the moment the executor reaches the task.
        executor.execute(new ConvertTask(new IdentityHelper(), stateCode, autoPlay));
    }

    @UiThread
    public void submitTaskWith(IdentityHelper converter, int stateCode, boolean autoPlay) {
        executor.execute(new ConvertTask(converter, stateCode, autoPlay));
    }

    @UiThread
    public void submitDefault(boolean autoPlay) {
        // Passes -1 as the state code to the converter; if the converter's result is negative, no
        // state change is applied.
        executor.execute(new ConvertTask(new IdentityHelper(), -1, autoPlay));
    }

    @UiThread
    public static class ConvertTask implements Runnable {
        private final int stateCode;
        private IdentityHelper converter;
        private final boolean autoPlay;

        public ConvertTask(IdentityHelper converter, int stateCode, boolean autoPlay) {
            this.stateCode = stateCode;
            this.converter = converter;
            this.autoPlay = autoPlay;
            VoiceStateViewModel.INSTANCE.beginBusy(autoPlay);
        }

        @Override
        public void run() {
            // The conversion result is a state code. It is applied on the main handler because
            // endBusy and changeState touch LiveData and bindings, and endBusy must come first so
            // the change is not refused.
            int result = converter.identity(stateCode);
            AppExecutors.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.endBusy(autoPlay);
                    Log.e("state", "run: " + stateName(result));
                    if (result >= 0) {
                        INSTANCE.changeState(result);
                    }
                }
            });
        }
    }

    public void restore(EffectRange snapshot) {
        // Compares by reference: a snapshot whose effect is the current record object is a no-op.
        // Otherwise the mode is restored before the state, because setMode itself drives a change
        // to idle.
        if (snapshot.effect != voice) {
            voice = snapshot.effect;
            setMode(snapshot.start);
            changeState(snapshot.end);
        }
    }

    /**
     * Used only for logging; any code outside the five state constants is named "unknown".
     */
    public static String stateName(int state) {
        String name = "unknown";
        if (state == STATE_IDLE) {
            name = "idle";
        } else if (state == STATE_INPUTTING) {
            name = "inputting";
        } else if (state == STATE_CONVERTING) {
            name = "converting";
        } else if (state == STATE_PAUSED) {
            name = "paused";
        } else if (state == STATE_PLAYING) {
            name = "playing";
        }
        return name;
    }

    public void setMode(int mode) {
        // On an actual mode change it deactivates the main floating controller and requests idle.
        // That request goes through changeState, so it is refused while a task is busy even though
        // the mode field has already changed.
        if (this.mode != mode) {
            MainFloatController.getInstance().setActive(false);
            this.mode = mode;
            changeState(STATE_IDLE);
            notifyPropertyChanged(10);
        }
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
        // refresh the bound properties that depend on the progress
        notifyPropertyChanged(8);
        notifyPropertyChanged(14);
        notifyPropertyChanged(13);
        notifyPropertyChanged(6);
    }

    public void setState(int state) {
        this.state = state;
        // Returning to idle drops the progress, so the timer and remaining-time texts fall back to
        // their defaults.
        if (state == STATE_IDLE) {
            progress = Progress.EMPTY;
        }
        // The main floating controller is active only while playing or paused in voice mode. In
        // other modes setState leaves it untouched.
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            if (mode == MODE_VOICE) {
                MainFloatController.getInstance().setActive(true);
            }
        } else if (mode == MODE_VOICE) {
            MainFloatController.getInstance().setActive(false);
        }
        // refresh the bound properties that depend on the state
        notifyPropertyChanged(18);
        notifyPropertyChanged(13);
        notifyPropertyChanged(19);
        notifyPropertyChanged(8);
        notifyPropertyChanged(14);
        notifyPropertyChanged(6);
    }

    public void pauseForAutoPlay() {
        // A second call while already waiting returns early, so the watcher is never registered
        // twice.
        if (autoPlayWaiting) {
            return;
        }
        // Only playing or paused content is paused. On older API levels the pause still happens,
        // but no recording callback is registered and autoPlayWaiting stays false.
        if (state == STATE_PAUSED || state == STATE_PLAYING) {
            RecordControls.mediaPlayback.pause();
            setState(STATE_PAUSED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                autoPlayWaiting = true;
                Log.e("auto", "setWaitingAutoPlayer: ");
                audioManager.registerAudioRecordingCallback(
                        (RecordingWatcher) recordingCallback,
                        null
                );
            }
        }
    }

    public void openAppWithTip(View v, Activity activity, String pkgName) {
        // The activity must be a HostActivity, or this cast throws. While the shareDocument flag
        // is true, the tutorial dialog is shown before the target app is opened.
        PermissionHost host = ((HostActivity) activity).createViewModel(PermissionHost.class);
        if (VoiceRepository.shareDocument.getValue()) {
            host.routeDialog(new MessageDialog.Builder()
                    .setDialogTag("使用教程")
                    .setTitleText("使用教程")
                    .setCancelText("不再提示")
                    .setConfirmText("我知道了")
                    .setLayoutRes(R.layout.dialog_use_course)
                    .build()
            ).getEvents().observeForever(new app.task.Observer<ViewEvent>() {
                @Override
                public void onChanged(ViewEvent event) {
                    // Any event from the dialog consumes it; a rejection turns the flag off, so
                    // later calls take the direct branch below.
                    event.cancel();
                    if (event.isRejected()) {
                        VoiceRepository.shareDocument.postValue(false);
                    }
                    // The target app is opened only when there is playing or paused content to
                    // pause first; otherwise the dialog closes and nothing is launched.
                    if (INSTANCE.isPlayingOrPaused()) {
                        INSTANCE.pauseForAutoPlay();
                        openApp(activity, pkgName);
                        EventReporter.reportClick(v);
                    }
                }
            });
        } else {
            if (INSTANCE.isPlayingOrPaused()) {
                INSTANCE.pauseForAutoPlay();
                launchApp(activity, pkgName);
                EventReporter.reportClick(v);
            }
        }
    }

    public static void openApp(Context context, String pkgName) {
        launchApp(context, pkgName);
    }

    private static void launchApp(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        // Yields null when the package has no launchable activity, including when it is not
        // installed; in that case a toast is shown instead.
        Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Needed because callers such as openApp pass a general Context, and starting an
            // activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AppHelper.showToast("暂未安装该应用～");
        }
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public LiveData<List<VoiceItem>> getVoiceList() {
        return voiceList;
    }
}

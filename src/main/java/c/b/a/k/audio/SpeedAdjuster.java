/*
 * Runs a SpeedTask for the current voice record on the model's executor and marks the model busy
 * as it starts. The task deletes the output, then either copies the backup file as is or runs it
 * through SoundTouch into a sibling ".tmp" file, passes that to WavGainMixer with the selected
 * background and the effect-seek bounds, and renames it over the output. A new task starts only
 * from idle, and state returns to idle only through cancelTask, which onChanged calls on failure
 * and which detaches the observer without stopping the task. A failure also ends busy and picks
 * the playing or paused state.
 */
package c.b.a.k.audio;

import app.audio.mix.WavGainMixer;
import app.voice.model.VoiceItem;
import app.voice.model.VoiceRecord;
import app.voice.BackgroundItem;
import app.voice.EffectSeekViewModel;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import com.common.lib.util.file.FileUtils;
import app.task.AppExecutors;
import app.task.Observer;
import app.task.StatefulTask;
import app.task.TaskSnapshot;

import androidx.annotation.MainThread;

import com.bs.cvoice.R;
import com.bs.cvoice.sound.SoundTouch;

import java.io.File;

import static app.voice.VoiceStateViewModel.INSTANCE;

/**
 * Applies the selected voice effect and background to the recording.
 */
public class SpeedAdjuster implements Observer<TaskSnapshot> {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;

    private SpeedTask task;
    private int state = STATE_IDLE;

    @MainThread
    public void start() {
        if (state == STATE_IDLE) {
            state = STATE_RUNNING;
            task = new SpeedTask();
            VoiceStateViewModel model = INSTANCE;
            // Paired with endBusy in onChanged's failure branch.
            model.beginBusy(true);
            task.getListeners().observeForever(this);
            task.setParam(model.getVoice())
                    .setExecutor(AppExecutors.getMainExecutor())
                    .startOn(VoiceStateViewModel.executor);
        }
    }

    @MainThread
    public void cancelTask() {
        if (state == STATE_RUNNING) {
            state = STATE_IDLE;
            // Only detaches; a process already running still writes the output.
            task.getListeners().removeObserver(this);
            task = null;
        }
    }

    @Override
    public void onChanged(TaskSnapshot taskSnapshot) {
        if (taskSnapshot.isDone()) {
            INSTANCE.setProgress(taskSnapshot.getProgress());
        } else if (taskSnapshot.isFailed()) {
            VoiceStateViewModel model = INSTANCE;
            model.endBusy(true);
            cancelTask();
            int state;
            // Playing is chosen only for a failure without error code while VoiceStateViewModel is
            // disabled; every other failure disables it and shows paused.
            if (taskSnapshot.isFailedWithoutErrorCode() && !VoiceStateViewModel.isEnabled()) {
                state = R.attr.state_playing;
            } else {
                VoiceStateViewModel.setEnabled(false);
                state = R.attr.state_paused;
            }
            model.changeState(state);
        }
    }

    public static class SpeedTask extends StatefulTask<VoiceRecord, File> {
        @Override
        public File process(VoiceRecord item) throws Throwable {
            // Every path below writes a fresh output, so the old one goes first.
            item.getFile().delete();
            SoundTouch soundTouch = new SoundTouch();
            VoiceStateViewModel model = INSTANCE;
            VoiceItem param = (VoiceItem) model.getItems().getValue();
            // no effect selected: the unprocessed source is copied to the output
            if (param == null) {
                FileUtils.copyFile(item.getBackupFile(), item.getFile());
                return item.getFile();
            }
            soundTouch.setTempoCompat(param.pitch);
            soundTouch.setPitchCompat(param.tempo);
            soundTouch.setPlaybackRate(1.0f);
            // Kept beside the output, so renameTo stays within one directory.
            File dst = new File(item.getFile().getParent(), item.getFile().getName() + ".tmp");
            int result = soundTouch.processAudioFile(item.getBackupFile().getPath(), dst.getPath());
            soundTouch.release();
            // Result 0 takes the mixing path; any other value falls back to copying the
            // unprocessed backup.
            if (result == 0) {
                BackgroundItem background = (BackgroundItem) VoiceRepository.getSelectedBackground().getValue();
                File backgroundAsset = null;
                // A key of "1" leaves backgroundAsset null; any other key extracts the asset file
                // first.
                if (!background.key.equals("1")) {
                    backgroundAsset = VoiceRepository.extractAsset(background);
                }
                EffectSeekViewModel seekModel = model.getRepository().getEffectSeek();
                WavGainMixer.mixAudioFiles(dst,
                        seekModel.getEndSeconds(),
                        false, backgroundAsset,
                        seekModel.getStartSeconds());
                dst.renameTo(item.getFile());
            } else {
                FileUtils.copyFile(item.getBackupFile(), item.getFile());
            }
            Thread.sleep(500);
            return item.getFile();
        }
    }
}

/*
 * Captures 16 kHz mono 16-bit microphone audio into the current voice record's backup file as a
 * WAV and turns the outcome into view-model state. start opens the AudioRecord and runs a
 * RecordTask on the model's executor. The task streams chunks after a 44-byte gap and writes the
 * header last, while its RecordTimer on the main handler publishes progress once a second and
 * calls abort at 30 s. stopRecording and abort both reset state and cancel the task, which only
 * clears a flag the read loop checks after each write. onChanged weighs the task's elapsed time
 * against the audio actually stored to pick a toast and idle, or the converting state.
 */
package c.b.a.k.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.ConditionVariable;
import android.util.Log;

import app.voice.model.VoiceRecord;
import app.tracking.EventReporter;
import app.voice.RecordControls;
import com.bytedance.applog.AppLog;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import app.ui.binding2.WavHeader;
import app.ui.ActivityTracker;
import app.ui.AppHelper;
import app.task.AppExecutors;
import app.task.ExecutableTask;
import app.task.Observer;
import app.task.Progress;
import app.task.Response;
import app.task.StatefulTask;
import app.task.TaskSnapshot;

import androidx.annotation.MainThread;

import com.bs.cvoice.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

import static app.voice.VoiceStateViewModel.INSTANCE;

public class AudioRecorder implements Observer<TaskSnapshot> {

    /**
     * Smallest capture buffer the platform allows for this format; initRecorder uses it each time
     * it builds a recorder.
     */
    public int bufferSize = AudioRecord.getMinBufferSize(PcmPlayer.SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
    public AudioRecord recorder;
    public RecordTask task;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;

    /**
     * Changed on the main thread and read on the recording thread in RecordTask's log line;
     * volatile keeps that read current.
     */
    public volatile int state = STATE_IDLE;

    public AudioRecorder() {
        initRecorder();
    }

    private void initRecorder() {
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, PcmPlayer.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    @MainThread
    public boolean start() {
        VoiceStateViewModel model = INSTANCE;
        VoiceRecord record = model.getVoice();
        if (state == STATE_IDLE) {
            state = STATE_RECORDING;
            // A recorder left uninitialised is rebuilt here, since startRecording throws on one in
            // that state.
            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                initRecorder();
            }
            // Clears the record's old files before capture; RecordTask also deletes the backup
            // file before reopening it.
            record.deleteFiles();
            recorder.startRecording();
            task = new RecordTask();
            task.getListeners().observeForever(this);
            task.setParam(record.getBackupFile())
                    .setExecutor(AppExecutors.getMainExecutor())
                    .startOn(VoiceStateViewModel.executor);
            return true;
        }
        return false;
    }

    @MainThread
    public void stopRecording() {
        if (state == STATE_RECORDING) {
            state = STATE_IDLE;
            // Detaching before cancel keeps this recording's last snapshots away from onChanged,
            // and nulling task makes RecordTimer's identity check fail, so the timer won't call
            // abort for it.
            if (task != null) {
                task.getListeners().removeObserver(this);
                // cancel only clears the task's flag; the read loop sees it after its current
                // read, and then the header is written.
                task.cancel(false);
                task = null;
            }
            recorder.stop();
        }
    }

    @MainThread
    public void abort() {
        if (state == STATE_RECORDING) {
            state = STATE_IDLE;
            if (task != null) {
                // Unlike stopRecording, the task and this observer stay attached, so onChanged
                // gets the final snapshot and can await the elapsed time.
                task.cancel(false);
            }
            recorder.stop();
        }
    }

    public AudioRecord getRecorder() {
        return recorder;
    }

    @Override
    public void onChanged(TaskSnapshot taskSnapshot) {
        if (taskSnapshot.isDone()) {
            INSTANCE.setProgress(taskSnapshot.getProgress());
        } else if (taskSnapshot.isFailed()) {
            if (taskSnapshot.isFailedWithoutErrorCode()) {
                VoiceStateViewModel model = INSTANCE;
                // The file length includes the 44 header bytes; 20 000 bytes gives 20 000 × 1000 /
                // 32 000 = 625 ms.
                int millis = (int) PcmPlayer.bytesToMillis(model.getVoice().getBackupFile().length());
                ExecutableTask<?, ?> task = this.task;
                // awaitResult yields the milliseconds process measured; for example 2 000 ms
                // elapsed with only 625 ms stored lands here.
                if (task != null && ((Integer) ((Response) task.awaitResult()).getData()) > 1500
                        && millis < 1000) {
                    // The float-ball flag is posted false only when no activity is resumed; either
                    // way a toast shows and the model goes back to idle.
                    if (ActivityTracker.getResumedActivity() == null) {
                        AppHelper.showToast("您的机型暂不支持后台录音");
                        VoiceRepository.getFloatBallEnabled().postValue(false);
                    } else {
                        AppHelper.showToast("录音功能异常，请检查权限设置");
                    }
                    model.changeState(R.attr.state_idle);
                } else if (millis < 1000) {
                    AppHelper.showToast("录制时间过短，请重新录制");
                    model.changeState(R.attr.state_idle);
                } else {
                    EventReporter.reportRecord();
                    model.changeState(R.attr.state_converting);
                }
            } else {
                // Other failures skip the length checks and use the same toast choice before going
                // idle.
                if (ActivityTracker.getResumedActivity() == null) {
                    AppHelper.showToast("您的机型暂不支持后台录音");
                    VoiceRepository.getFloatBallEnabled().postValue(false);
                } else {
                    AppHelper.showToast("录音功能异常，请检查权限设置");
                }
                INSTANCE.changeState(R.attr.state_idle);
            }
        }
    }

    public static class RecordTask extends StatefulTask<File, Integer> {
        /**
         * Shared by every RecordTask; 2048 bytes are 1024 samples, or 64 ms at 32 000 bytes per
         * second.
         */
        public static byte[] buffer = new byte[2048];
        private volatile boolean recording = true;
        /**
         * Set at the end of process and read by onStateChange for the analytics event.
         */
        private volatile long elapsedMs;

        @Override
        public Integer process(File file) throws Throwable {
            // Works on the recorder held by RecordControls, not on the instance that started this
            // task.
            AudioRecorder audioRecorder = RecordControls.audioRecorder;
            long start = System.currentTimeMillis();
            file.delete();
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // leave room for the WAV header
            raf.seek(44);
            RecordTimer timer = new RecordTimer(this, audioRecorder);
            try {
                AudioRecord recorder = audioRecorder.getRecorder();
                timer.start();
                String str;
                Log.e("holder", "record current: " + audioRecorder.state);
                while (true) {
                    // read blocks until data is ready; a negative count is an AudioRecord error
                    // code and ends capture.
                    int read = recorder.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        str = "record result: " + read;
                        break;
                    }
                    // The chunk is stored before the flag check, so audio read up to the cancel is
                    // kept.
                    raf.write(buffer, 0, read);
                    if (!recording) {
                        str = "record stop: ";
                        break;
                    }
                }
                Log.e("record", str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            raf.seek(0);
            // Byte rate is 16 000 samples/s × 16 bits × 1 channel / 8 = 32 000 bytes/s. The data
            // size leaves out the 44 header bytes, and the RIFF size is the file less 8.
            raf.write(WavHeader.buildHeader(
                    file.length() - 44,
                    file.length() - 8,
                    PcmPlayer.SAMPLE_RATE,
                    1, PcmPlayer.SAMPLE_RATE * 16 * 1 / 8));
            // Blocks until the timer's next tick opens done, which can take up to one 1 s step; if
            // the timer already ended at its cap, done is open and this returns at once.
            timer.stopAndWait();
            raf.close();
            elapsedMs = System.currentTimeMillis() - start;
            return (int) elapsedMs;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            recording = false;
            return true;
        }

        @Override
        public void onStateChange(int status) {
            super.onStateChange(status);
            // Only statuses of 3 and above send the event; is_auto_end is true from 30 000 ms, the
            // cap the timer ends at.
            if (status >= 3) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("duration", (int) elapsedMs);
                    properties.put("is_auto_end", elapsedMs >= 30000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLog.onEventV3("first_install_process", properties);
            }
        }

        /**
         * Main-handler ticker that publishes recording progress each second and ends the recording
         * at a 30 s cap; process waits on it before closing the file.
         */
        public static class RecordTimer implements Runnable {

            private static final long STEP_MILLIS = 1000;
            private final ExecutableTask<?, ?> task;
            private AudioRecorder recorder;
            private volatile boolean running;
            private long elapsedMs;
            private final Progress progress = new Progress();
            /**
             * Opened once by the final tick; stopAndWait blocks on it, so process only finishes
             * after the timer has.
             */
            private ConditionVariable done = new ConditionVariable();

            public RecordTimer(RecordTask recordTask, AudioRecorder recorder) {
                this.task = recordTask;
                this.recorder = recorder;
                // The progress is seeded with 30000, the same limit at which run stops.
                progress.set(0, 0, 30000, 0L, 1, 1);
            }

            public void start() {
                if (!running) {
                    running = true;
                    // Removing pending callbacks first keeps a repeated start from queuing two
                    // tick chains. The first tick comes one step after the start.
                    AppExecutors.getMainHandler().removeCallbacks(this);
                    AppExecutors.getMainHandler().postDelayed(this, STEP_MILLIS);
                }
            }

            public void stopAndWait() {
                if (running) {
                    // The next tick sees running false and opens done.
                    running = false;
                    done.block();
                }
            }

            @Override
            public void run() {
                // Each tick adds 1 000 ms: ticks 1 to 29 publish 1 000 to 29 000, and tick 30
                // reaches 30 000 and ends the recording.
                elapsedMs += STEP_MILLIS;
                if (elapsedMs >= 30000 || !running) {
                    // A recording started after this one was cancelled is not this timer's to end.
                    if (recorder.task == task) {
                        recorder.abort();
                    }
                    done.open();
                } else {
                    progress.setHandled(elapsedMs);
                    task.updateProgress(progress);
                    AppExecutors.getMainHandler().postDelayed(this, STEP_MILLIS);
                }
            }
        }
    }

}

/*
 * Streams a raw recording file into a 16 kHz mono AudioTrack and counts the bytes handed over, so
 * playback can pause and resume mid-file. play starts the track and a WriteTask on the model's
 * executor; the task seeks to the byte count, writes buffer-sized chunks and reports progress from
 * wall-clock time offset by the audio already played. pause keeps the count, while stop and
 * stopWithReason zero it and flush the track. All three drop writeTask without cancelling it, and
 * the loop ends by itself once the state is no longer playing.
 */
package c.b.a.k.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.voice.RecordControls;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import app.task.Observer;
import app.task.Progress;
import app.task.StatefulTask;
import app.task.TaskSnapshot;

import androidx.annotation.MainThread;

import com.bs.cvoice.R;

import java.io.File;
import java.io.RandomAccessFile;

import static app.voice.VoiceStateViewModel.INSTANCE;

public class PcmPlayer implements Observer<TaskSnapshot> {

    /**
     * Shared with AudioRecorder's capture format and with bytesToMillis.
     */
    public static final int SAMPLE_RATE = 16000;
    private AudioTrack track;
    public int bufferSize;
    private int state = STATE_IDLE;

    public static int STATE_IDLE = 0;
    public static int STATE_PLAYING = 1;
    public static int STATE_PAUSED = 2;

    public WriteTask writeTask;
    /**
     * Byte offset where the next WriteTask resumes; advanced from the writer thread, and zeroed by
     * stop or when a whole file has already been played.
     */
    private int bytesWritten;
    private File file;

    public PcmPlayer() {
        // The same minimum size sets both the track buffer and WriteTask's chunk size.
        bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    public void resetWritten() {
        bytesWritten = 0;
    }

    public AudioTrack getTrack() {
        return track;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getBytesWritten() {
        return bytesWritten;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @MainThread
    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            track.pause();
            INSTANCE.submitTask(R.attr.state_paused, false);
            writeTask = null;
        }
    }

    @MainThread
    public void play(int size, int offset) {
        boolean shouldStart = false;
        if (state == STATE_PAUSED || state == STATE_IDLE) {
            track.play();
            state = STATE_PLAYING;
            shouldStart = true;
        }
        if (shouldStart) {
            writeTask = new WriteTask();
            writeTask.getListeners().observeForever(this);
            writeTask.setParam(VoiceRepository.getRecordingFile());
            writeTask.startOn(VoiceStateViewModel.executor);
        }
    }

    @Override
    public void onChanged(TaskSnapshot taskSnapshot) {

    }

    /**
     * The divisor works out to 16 000 × 2 = 32 000 bytes per second, so 64 000 bytes gives 2 000
     * ms; multiplying before dividing keeps whole milliseconds.
     */
    public static long bytesToMillis(long length) {
        // 16k sample rate, 16bit mono audio
        return length * 1000 / (SAMPLE_RATE * 2 * 8 * 1 / 8);
    }

    @MainThread
    public void stop() {
        if (state >= STATE_PLAYING) {
            bytesWritten = 0;
            // The track is paused before flush, since flush only discards queued data on a paused
            // or stopped track.
            track.pause();
            track.flush();
            state = STATE_IDLE;
            writeTask = null;
        }
    }

    @MainThread
    public void stopWithReason(int reason) {
        if (state >= STATE_PLAYING) {
            bytesWritten = 0;
            track.pause();
            track.flush();
            state = STATE_IDLE;
            writeTask = null;
            INSTANCE.submitTask(reason, false);
        }
    }

    public void addBytesWritten(int length) {
        bytesWritten += length;
    }

    /**
     * Reads the player from RecordControls.pcmPlayer, not from the enclosing instance.
     */
    public class WriteTask extends StatefulTask<File, Boolean> {
        @Override
        public Boolean process(File file) throws Throwable {
            PcmPlayer playHelper = RecordControls.pcmPlayer;
            byte[] buffer = new byte[playHelper.getBufferSize()];
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            // A count equal to the file length means the previous run reached the end, so playback
            // starts over from byte 0.
            if (playHelper.getBytesWritten() == raf.length()) {
                playHelper.resetWritten();
            }
            raf.seek(playHelper.getBytesWritten());
            // Back-dates the start by the audio already played: with 32 000 bytes written, begin
            // is now minus 1 000 ms, so progress resumes at 1 s.
            long begin = System.currentTimeMillis() - bytesToMillis(playHelper.getBytesWritten());
            long duration = bytesToMillis(file.length());
            Progress progress = new Progress();
            progress.set(0, 0, duration, 0L, 1, 1);
            while (true) {
                updateProgress(progress);
                int size = raf.read(buffer);
                if (size == -1) {
                    break;
                }
                // Once the player is no longer playing, the loop exits without writing or counting
                // this chunk.
                if (!playHelper.isPlaying()) {
                    break;
                }
                playHelper.addBytesWritten(size);
                // In stream mode this write blocks until the chunk is queued, which paces the loop
                // to playback speed.
                playHelper.getTrack().write(buffer, 0, size);
                progress.setHandled(System.currentTimeMillis() - begin);
            }
            raf.close();
            // Whichever way the loop ended, the last update reports the full duration.
            progress.setHandled(progress.getTotal());
            updateProgress(progress);
            return true;
        }
    }

}

/*
 * Keeps one MediaPlayer in step with an idle, playing or paused state and feeds its position into
 * the shared view model. play either resumes a paused player or loads and prepares the current
 * voice file, then applies the effect speed and starts a ProgressTask that polls the position
 * every 100 ms on the model's executor. pause and stop detach the observer and cancel that task,
 * which just clears its polling flag; stop also resets the player, so the next play loads the file
 * again. A failed snapshot moves the model to paused.
 */
package c.b.a.k.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.Log;

import app.voice.model.VoiceRecord;
import app.voice.VoiceStateViewModel;
import app.ui.AppHelper;
import app.task.AppExecutors;
import app.task.Observer;
import app.task.Progress;
import app.task.StatefulTask;
import app.task.TaskSnapshot;

import androidx.annotation.MainThread;

import com.bs.cvoice.R;

import static app.voice.VoiceStateViewModel.INSTANCE;

// plays the processed recording and reports its position
public class MediaPlayback implements Observer<TaskSnapshot> {

    /**
     * Reassigned by every play and cleared by pause together with task, so it is set whenever task
     * is.
     */
    private VoiceRecord playbackItem;

    private static final String TAG = "player";

    private final MediaPlayer player = new MediaPlayer();

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private ProgressTask task;
    private int state = STATE_IDLE;

    public MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void onChanged(TaskSnapshot taskSnapshot) {
        if (taskSnapshot.isDone()) {
            INSTANCE.setProgress(taskSnapshot.getProgress());
        } else if (taskSnapshot.isFailed()) {
            INSTANCE.changeState(R.attr.state_paused);
        }
    }

    @MainThread
    public void play() {
        VoiceRecord item = this.playbackItem = INSTANCE.getVoice();
        boolean shouldStart = false;
        // Resuming skips setDataSource, so the player keeps the file it was prepared with.
        if (state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
            shouldStart = true;
        } else if (state == STATE_IDLE) {
            try {
                player.setDataSource(item.getFile().getPath());
                player.prepare();
                player.start();
                state = STATE_PLAYING;
                shouldStart = true;
            } catch (Throwable e) {
                e.printStackTrace();
                // Back to the idle player state, so the next play can set a data source again.
                player.reset();
                AppHelper.showToast("播放错误，声音文件损坏");
                INSTANCE.changeState(R.attr.state_paused);
            }
        }
        if (shouldStart) {
            playbackItem.setPlayState(STATE_PLAYING);
            // Runs after state becomes playing, since setSpeed does nothing in any other state.
            setSpeed(INSTANCE.getRepository().getEffectSeek().getOffsetSeconds());
            task = new ProgressTask();
            task.getListeners().observeForever(this);
            task
                    .setParam(this)
                    .setExecutor(AppExecutors.getMainExecutor())
                    .startOn(VoiceStateViewModel.executor);
        }
    }

    public void stop() {
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            state = STATE_IDLE;
            if (task != null) {
                // playbackItem is only touched when a task exists; after a pause both are null, so
                // stop just resets the player.
                playbackItem.setPlayState(STATE_IDLE);
                task.getListeners().removeObserver(this);
                task.cancel(false);
                task = null;
            }
            // reset returns the player to its idle state, so the next play has to set the data
            // source again.
            player.reset();
        }
    }


    @MainThread
    public void pause() {
        if (state == STATE_PLAYING) {
            Log.e(TAG, "pause: ");
            state = STATE_PAUSED;
            if (task != null) {
                playbackItem.setPlayState(STATE_PAUSED);
                task.getListeners().removeObserver(this);
                task.cancel(false);
                task = null;
                playbackItem = null;
            }
            player.pause();
            INSTANCE.changeState(R.attr.state_paused);
        }
    }

    public void setSpeed(float speed) {
        if (state == STATE_PLAYING) {
            PlaybackParams pp = player.getPlaybackParams();
            // Clamps to the range 0.1 to 2: a request of 2.5 plays at 2 and one of 0.05 at 0.1.
            if (speed < 0.1f) {
                speed = 0.1f;
            } else if (speed > 2f) {
                speed = 2f;
            }
            pp.setSpeed(speed);
            player.setPlaybackParams(pp);
        }
    }

    public static class ProgressTask extends StatefulTask<MediaPlayback, Boolean> {
        private volatile boolean running = true;

        @Override
        public Boolean process(MediaPlayback playback) throws Throwable {
            Progress p = new Progress();
            // At the end position the player is rewound to 0, so the polled position starts from
            // the beginning.
            if (playback.getPlayer().getCurrentPosition() == playback.getPlayer().getDuration()) {
                playback.getPlayer().seekTo(0);
            }
            int duration = playback.getPlayer().getDuration();
            // A task cancelled before reaching this point publishes nothing.
            if (running) {
                p.set(0, 0L, duration, 0L, 1, 1);
            }
            while (running) {
                p.setHandled(playback.getPlayer().getCurrentPosition());
                updateProgress(p);
                // Polling stops once the player is no longer playing, which includes reaching the
                // end of the file.
                if (playback.getPlayer().isPlaying()) {
                    Thread.sleep(100);
                } else {
                    break;
                }
            }
            // Only an uncancelled run reports the full duration, so the bar reaches the end when
            // playback finishes on its own.
            if (running) {
                p.setHandled(duration);
                updateProgress(p);
            }
            return true;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            running = false;
            return true;
        }
    }
}

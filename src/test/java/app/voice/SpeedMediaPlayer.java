package app.voice;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: Robolectric's MediaPlayer with playback parameters, which its own lacks, and a failing prepare. */
@Implements(MediaPlayer.class)
public class SpeedMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);
    /** Set by a test: the next prepare fails, as it does on a corrupt file. */
    static boolean corruptNext;

    @Implementation
    protected void prepare() {
        if (corruptNext) {
            corruptNext = false;
            throw new IllegalStateException("corrupt file");
        }
        super.prepare();
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}

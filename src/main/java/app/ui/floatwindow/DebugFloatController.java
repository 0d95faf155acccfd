package app.ui.floatwindow;

import android.content.Context;
import android.view.View;

import ui.overlay.FloatingWindow;
import ui.overlay.OverlayController;
import app.voice.model.VoiceItem;
import app.voice.VoiceRepository;

import b.l.c0;

/**
 * Singleton controller for the debug overlay. Its window is always a DebugFloatWindow, whatever
 * the fullscreen flag.
 */
public class DebugFloatController extends OverlayController {
    private static DebugFloatController instance = new DebugFloatController();
    public static DebugFloatController getInstance() {
        return instance;
    }

    @Override
    public FloatingWindow createWindow(Context context, boolean fullscreen) {
        return new DebugFloatWindow(context);
    }

    public c0 getSmallCache() {
        return smallCache;
    }

    public c0 getBigCache() {
        return bigCache;
    }

    public c0 smallCache = new c0(12);

    public c0 bigCache = new c0(50);

    /**
     * Builds a one-off voice from the two caches, under the fixed key "debug": bigCache feeds
     * tempo and smallCache feeds pitch.
     */
    public void onExportClick(View view) {
        VoiceItem item = new VoiceItem();
        item.tempo = bigCache.v();
        item.pitch = smallCache.v();
        item.key = "debug";
        VoiceRepository.selectVoice(item);
    }

    private boolean unused;
}

/*
 * Holds one shared controller whose window is a DebugFloatWindow. It keeps two observable ints,
 * pitch and tempo, that the window binds to, and the export click copies their current values into
 * a new VoiceItem that it passes to VoiceRepository.selectVoice.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.view.View;

import ui.overlay.FloatingWindow;
import ui.overlay.OverlayController;
import app.voice.model.VoiceItem;
import app.voice.VoiceRepository;

import androidx.databinding.ObservableInt;

public class DebugFloatController extends OverlayController {
    private static DebugFloatController instance = new DebugFloatController();
    public static DebugFloatController getInstance() {
        return instance;
    }

    @Override
    public FloatingWindow createWindow(Context context, boolean fullscreen) {
        return new DebugFloatWindow(context);
    }

    public ObservableInt getPitch() {
        return pitch;
    }

    public ObservableInt getTempo() {
        return tempo;
    }

    /**
     * Starts at 12, and tempo starts at 50; the getters return these same public fields.
     */
    public ObservableInt pitch = new ObservableInt(12);

    public ObservableInt tempo = new ObservableInt(50);

    /**
     * Builds a one-off voice from the two values, under the fixed key "debug".
     */
    public void onExportClick(View view) {
        VoiceItem item = new VoiceItem();
        item.tempo = tempo.get();
        item.pitch = pitch.get();
        item.key = "debug";
        VoiceRepository.selectVoice(item);
    }

    private boolean unused;
}

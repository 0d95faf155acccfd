/*
 * Shared controller for the voice overlay window: createWindow returns a VoiceFloatWindow, and the
 * controller holds an active flag plus two observable toggles that the window's bindings read. The
 * toggle handlers leave at most one toggle on, and deactivating clears both.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import java.util.List;

import app.voice.model.VoiceItem;

import ui.overlay.FloatingWindow;
import ui.overlay.OverlayController;

public class MainFloatController extends OverlayController {
    private static MainFloatController instance = new MainFloatController();
    public static MainFloatController getInstance() {
        return instance;
    }

    @Override
    public String getName() {
        return "主悬浮窗";
    }

    @Override
    public FloatingWindow createWindow(Context context, boolean fullscreen) {
        return new VoiceFloatWindow(context);
    }

    private boolean active;
    private final ObservableBoolean leftToggle = new ObservableBoolean();
    /**
     * The right toggle starts on and the left starts off.
     */
    private final ObservableBoolean rightToggle = new ObservableBoolean(true);

    public List<VoiceItem> getItems() {
        return items;
    }

    private final List<VoiceItem> items = null;

    public ObservableBoolean getLeftToggle() {
        return leftToggle;
    }

    public ObservableBoolean getRightToggle() {
        return rightToggle;
    }

    @androidx.databinding.Bindable
    public boolean isActive() {
        return active;
    }

    /**
     * Clears the right toggle, then flips the left: from (left off, right on) one tap gives (on,
     * off) and a second gives (off, off).
     */
    public void onToggleLeft(View view) {
        rightToggle.set(false);
        leftToggle.set(!leftToggle.get());
    }


    public void onToggleRight(View view) {
        leftToggle.set(false);
        rightToggle.set(!rightToggle.get());
    }


    public void setActive(boolean active) {
        // Does nothing when the value is unchanged, so property id 2 is notified only on a real
        // change.
        if (this.active != active) {
            this.active = active;
            // Only deactivation resets the toggles; activating leaves them as they are.
            if (!active) {
                leftToggle.set(false);
                rightToggle.set(false);
            }
            notifyPropertyChanged(2);
        }
    }
}

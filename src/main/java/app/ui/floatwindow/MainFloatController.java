package app.ui.floatwindow;

import android.content.Context;
import android.view.View;

import b.l.w;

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
    private final w leftToggle = new w();
    private final w rightToggle = new w(true);

    public List<VoiceItem> getItems() {
        return items;
    }

    private final List<VoiceItem> items = null;

    public w getLeftToggle() {
        return leftToggle;
    }

    public w getRightToggle() {
        return rightToggle;
    }

    @b.l.c_2
    public boolean isActive() {
        return active;
    }

    /**
     * The two toggles exclude each other: the other one is cleared first, then this one flips.
     */
    public void onToggleLeft(View view) {
        rightToggle.w(false);
        leftToggle.w(!leftToggle.v());
    }


    public void onToggleRight(View view) {
        leftToggle.w(false);
        rightToggle.w(!rightToggle.v());
    }


    /**
     * Only an actual change does anything. Going inactive also clears both toggles, so neither
     * stays on while inactive.
     */
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            if (!active) {
                leftToggle.w(false);
                rightToggle.w(false);
            }
            u(2);
        }
    }
}

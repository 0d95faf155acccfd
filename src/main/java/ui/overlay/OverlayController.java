package ui.overlay;

import android.content.Context;

public abstract class OverlayController extends androidx.databinding.BaseObservable {
    private FloatingWindow attachedWindow;

    public boolean isActivityAllowed() {
        return true;
    }

    public boolean isAppAllowed() {
        return true;
    }

    /**
     * isApp is true for the application-wide window and false for a window bound to the given
     * Activity; null means no window.
     */
    public abstract  FloatingWindow createWindow(Context context, boolean isApp);

    public FloatingWindow getWindow() {
        return attachedWindow;
    }

    public void show() {
        // The singleton manager chooses the window kind from the current overlay permission.
        OverlayManager.getInstance().register(this);
    }

    public final void attachWindow(FloatingWindow window) {
        attachedWindow = window;
    }

    public final void detachWindow() {
        attachedWindow = null;
    }

    public void dismiss() {
        OverlayManager.getInstance().unregister(this);
    }

    public String getName() {
        return this.getClass().getSimpleName();
    }

    public boolean isEnabled() {
        return true;
    }
}

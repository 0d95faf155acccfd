/*
 * Holds one shared controller whose window is a ProgressFloatWindow. It exposes bindable width,
 * height and label, and each setter stores its value and notifies that property's id.
 */
package app.ui.floatwindow;

import android.content.Context;

import ui.overlay.FloatingWindow;
import ui.overlay.OverlayController;

public class ScaleFloatController extends OverlayController {

    public static final ScaleFloatController instance = new ScaleFloatController();

    private int width;

    private int height;

    public String label;

    @Override
    public FloatingWindow createWindow(Context context, boolean fullscreen) {
        return new ProgressFloatWindow(context);
    }

    @androidx.databinding.Bindable
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        notifyPropertyChanged(9);
    }

    @androidx.databinding.Bindable
    public int getHeight() {
        return height;
    }

    @androidx.databinding.Bindable
    public String getLabel() {
        return label;
    }

    public void setHeight(int height) {
        this.height = height;
        // Setting the height also rewrites the label as "x" plus half the height as a double, so
        // height 100 gives "x50.0"; the label is notified before the height.
        setLabel(new StringBuilder("x")
                .append(0.5 * height).toString());
        notifyPropertyChanged(13);
    }

    public void setLabel(String label) {
        this.label = label;
        notifyPropertyChanged(16);
    }
}

/*
 * Shows a centred overlay inflated from window_progress; ScaleFloatController creates this window.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.ProgressWindowBinding;

import com.bs.cvoice.R;

import ui.overlay.FloatingWindow;

public class ProgressFloatWindow extends FloatingWindow {
    public ProgressFloatWindow(Context context) {
        super(context);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        WindowManager.LayoutParams params = getLayoutParams();
        // Plain assignment replaces any flags set before, leaving only FLAG_WATCH_OUTSIDE_TOUCH.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // The container is passed with attachToRoot false, so the root view takes layout params
        // from it without being added to it.
        ProgressWindowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.window_progress, getContainer(), false);
        setContentView(binding.getRoot());
        params.gravity = Gravity.CENTER;
    }
}

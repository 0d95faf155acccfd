/*
 * Builds the debug overlay's view: a full-width window inflated from window_debug, bound to the
 * shared VoiceStateViewModel as settings model and to its own controller as state model.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.DebugWindowBinding;
import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;

import ui.overlay.FloatingWindow;

public class DebugFloatWindow extends FloatingWindow {
    public DebugFloatWindow(Context context) {
        super(context);
    }

    public DebugWindowBinding binding;
    @Override
    public void onCreateView() {
        super.onCreateView();
        WindowManager.LayoutParams params = getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.window_debug, null, false);
        setContentView(binding.getRoot());
        binding.setSettingsModel(VoiceStateViewModel.INSTANCE);
        // The cast assumes the window was made by DebugFloatController, whose createWindow returns
        // this type.
        binding.setStateModel((DebugFloatController) getController());
    }
}

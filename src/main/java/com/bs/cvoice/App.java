/*
 * Application start-up that initialises AppHelper and then attaches two observers for the life of
 * the process. One registers or unregisters the float-window controller with the overlay manager
 * whenever float-ball availability changes. The other starts the tracking SDK once the
 * user-privacy flag is true.
 */
package com.bs.cvoice;

import android.app.Application;


import app.tracking.SdkInitializer;
import app.voice.VoiceRepository;
import app.ui.floatwindow.MainFloatController;
import app.task.Observer;
import app.ui.AppHelper;
import ui.overlay.OverlayManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);

        // observeForever takes no lifecycle owner, so this observer is never removed automatically
        // and stays attached while the process lives.
        VoiceRepository.getFloatBallAvailable().observeForever(new androidx.lifecycle.Observer<Boolean>() {
            // The singleton is fetched once, so register and unregister always receive the same
            // controller instance.
            public final MainFloatController controller = MainFloatController.getInstance();

            @Override
            public void onChanged(Boolean available) {
                if (available) {
                    OverlayManager.getInstance().register(controller);
                } else {
                    OverlayManager.getInstance().unregister(controller);
                }
            }
        });

        VoiceRepository.userPrivacy.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                // Only true starts the SDK; false does nothing, so it does not undo an earlier
                // init.
                if (isChecked) {
                    SdkInitializer.init(getApplicationContext());
                }
            }
        });

    }
}

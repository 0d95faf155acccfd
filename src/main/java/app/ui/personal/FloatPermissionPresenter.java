/*
 * Turns the floating-window setting on or off. Turning it on needs the overlay permission, which
 * is asked for through a dialog and the system settings screen if it is missing, and then the
 * record-audio permission. The float-ball flag in VoiceRepository ends up matching whether record
 * audio was granted. Turning it off clears the flag at once and, if a voice-mode recording is
 * running, tells the user how to end it.
 */
package app.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;


import app.tracking.EventReporter;
import app.ui.AppHelper;
import app.ui.dialog.PermissionHandler;
import app.ui.dialog.RichTextDialog;
import app.ui2.ActivityResultEvent;
import app.ui2.ActivityResultModel;
import app.ui2.BaseViewModel;
import app.ui2.PermissionEvent;
import app.ui2.ViewEvent;
import app.task.Observer;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;

public class FloatPermissionPresenter extends BaseViewModel {

    /**
     * Forwards to the private requestRecordAudio; it is called from the nested activity-result
     * observer below.
     */
    public static void requestRecordAudioFor(final FloatPermissionPresenter presenter) {
        presenter.requestRecordAudio();
    }

    private void requestRecordAudio() {
        PermissionHandler handler = new PermissionHandler("android.permission.RECORD_AUDIO");
        routePermissionModel(handler).getResultQueue()
                .observeForever(new Observer<PermissionEvent>() {
                    @Override
                    public void onChanged(PermissionEvent event) {
                        // Only the event's first permission is reported, which is RECORD_AUDIO
                        // here because it is the only one requested.
                        EventReporter.reportPermission(event.getPermissions()[0],
                                event.isAllGranted());
                        // The float-ball flag follows the grant, so a denial turns it off.
                        VoiceRepository.getFloatBallEnabled().postValue(event.isAllGranted());
                    }
                });
    }

    public void setFloatWindowEnabled(boolean on) {
        if (on) {
            // The overlay permission is checked first; without it, record audio is requested only
            // after the settings screen returns with the permission granted.
            if (!Settings.canDrawOverlays(getActivity())) {
                final RichTextDialog dialog = new RichTextDialog.Builder()
                        .setMessageRes(R.string.float_window_open_hint)
                        .setConfirmRes(R.string.go_to_open)
                        .setCancelRes(R.string.i_known)
                        .build();
                routeDialog(dialog).getEvents()
                        .observeForever(new Observer<ViewEvent>() {
                            @Override
                            public void onChanged(ViewEvent event) {
                                if (event.isConfirmed()) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse(new StringBuilder("package:")
                                            .append(getActivity().getPackageName()).toString()));

                                    // This observer is tied to the activity's lifecycle, unlike
                                    // the other observers in this class.
                                    routeActivityResult(new ActivityResultModel(intent))
                                            .getResults().asLiveData().observe(getActivity(),
                                            new androidx.lifecycle.Observer<ActivityResultEvent>() {
                                                @Override
                                                public void onChanged(ActivityResultEvent result) {
                                                    // The result code is not used; the permission is
                                                    // read again on return, so only the system setting
                                                    // decides success.
                                                    boolean success = Settings.
                                                            canDrawOverlays(AppHelper.getAppContext());
                                                    if (success) {
                                                        requestRecordAudioFor(FloatPermissionPresenter.this);
                                                        // The dialog is dismissed only on success and stays
                                                        // open otherwise.
                                                        dialog.dismiss();
                                                    } else {
                                                        Log.e("float", new StringBuilder("request result: ")
                                                                .append(result.toString())
                                                                .toString());
                                                    }
                                                    // Reported for both outcomes.
                                                    EventReporter.reportWindow(success);
                                                }
                                            });
                                } else {
                                    // A decline ends with the float ball off and no permission
                                    // requested.
                                    VoiceRepository.getFloatBallEnabled().postValue(false);
                                    event.cancel();
                                }
                            }
                        });
            } else {
                // The overlay permission is already present here, so only record audio remains to
                // be asked for.
                requestRecordAudio();
            }
        } else {
            VoiceRepository.getFloatBallEnabled().postValue(false);
            VoiceStateViewModel model = VoiceStateViewModel.INSTANCE;
            // Turning the window off while recording in MODE_VOICE tells the user to end the recording
            // from the main page.
            if (model.getState() == R.attr.state_inputting && model.getMode() == VoiceStateViewModel.MODE_VOICE) {
                postText("您已关闭悬浮窗，可点击主页面下方“结束录音”按钮结束录音");
            }
        }
    }


}

/*
 * Permission model that shows a RichTextDialog and retries when a request comes back denied. If
 * the event says a rationale should be shown, confirming opens the app's system settings page and
 * routes this handler again once that screen returns. If permissions are denied without that flag,
 * confirming routes the request again directly. Declining either dialog, or a fully granted
 * result, hands the event to addResult unchanged.
 */
package app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.task.Observer;
import app.ui2.ActivityResultEvent;
import app.ui2.ActivityResultModel;
import app.ui2.BaseViewModel;
import app.ui2.PermissionEvent;
import app.ui2.PermissionModel;
import app.ui2.ViewEvent;

import com.bs.cvoice.R;

public class PermissionHandler extends PermissionModel {
    /**
     * String resource for the dialog message; 0 means each branch uses its own default text.
     */
    private int rationaleRes;

    public PermissionHandler(String... permissions) {
        super(permissions);
    }

    public static void retryPermissionFromSettings(final PermissionHandler handler, final PermissionEvent event) {
        handler.addResult(event);
    }

    public static void retryPermissionFromRationale(final PermissionHandler handler, final PermissionEvent event) {
        handler.addResult(event);
    }

    @Override
    public void postResult(final PermissionEvent event) {
        // Captured as a final local so the nested anonymous observers can use it.
        final BaseViewModel viewModel = getOwner();
        if (event.shouldShowRationale()) {
            getOwner().routeDialog(new RichTextDialog.Builder()
                    .setMessageText("权限说明")
                    .setMessageRes(rationaleRes == 0 ? R.string.rationale_ask_again : rationaleRes)
                    .build()
            ).getEvents().observeForever(new Observer<ViewEvent>() {
                @Override
                public void onChanged(ViewEvent dialog) {
                    // Called before the choice is checked, so it runs whether the user confirmed
                    // or declined.
                    dialog.cancel();
                    if (dialog.isConfirmed()) {
                        // A "package" URI naming this app makes the details-settings action open
                        // this app's own settings page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", viewModel.getContext().getPackageName(), null));
                        viewModel.routeActivityResult(new ActivityResultModel(intent)).getResults().observeForever(new Observer<ActivityResultEvent>() {
                            @Override
                            public void onChanged(ActivityResultEvent result) {
                                // Any result from the settings screen, whatever its code, runs the
                                // whole permission request again through routePermissionModel.
                                viewModel.routePermissionModel(PermissionHandler.this);
                            }
                        });
                    } else {
                        retryPermissionFromSettings(PermissionHandler.this, event);
                    }
                }
            });
        } else if (!event.isAllGranted()) {
            getOwner().routeDialog(new RichTextDialog.Builder()
                    .setMessageText("权限引导")
                    .setMessageRes(rationaleRes == 0 ? R.string.rationale_ask : rationaleRes)
                    .build()
            ).getEvents().observeForever(new Observer<ViewEvent>() {
                @Override
                public void onChanged(ViewEvent dialog) {
                    dialog.cancel();
                    if (dialog.isConfirmed()) {
                        getOwner().routePermissionModel(PermissionHandler.this);
                    } else {
                        retryPermissionFromRationale(PermissionHandler.this, event);
                    }
                }
            });
        } else {
            // All permissions are granted, so no dialog is shown and the event is delivered as it
            // is.
            addResult(event);
        }
    }

    public PermissionHandler setRationaleRes(int rationaleRes) {
        this.rationaleRes = rationaleRes;
        return this;
    }
}

/*
 * Minimal DialogModel whose only job is to create a ShareDialog for the host activity.
 */
package app.ui.dialog;

import app.ui2.DialogModel;
import app.ui2.HostActivity;
import app.ui2.ModelDialog;

public class ShareDialogFactory extends DialogModel {

    @Override
    public ModelDialog createDialog(HostActivity activity) {
        return new ShareDialog(activity);
    }
}

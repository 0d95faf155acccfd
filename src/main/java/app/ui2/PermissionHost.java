/*
 * A view model holding three queues of pending requests: permission, activity-result and dialog
 * models. Callers add a model, which gets this host as owner and is posted to its queue for the UI
 * to observe. When the UI gets an answer it calls applyResults or applyActivityResult, which
 * deliver it to the model the queue currently reports and then remove that model.
 */
package app.ui2;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.task.QueueData;

public class PermissionHost extends BaseViewModel {
    private final QueueData<PermissionModel> permissionModels = new QueueData<>();
    private final QueueData<ActivityResultModel> activityResults = new QueueData<>();
    private final QueueData<DialogModel> dialogResults = new QueueData<>();

    public final void applyResults(String[] permissions, int[] grantResults) {
        PermissionModel model = getPermissionModel();
        // With nothing queued the results are dropped without error.
        if (model != null) {
            model.setPermissionResults(permissions, grantResults);
            // Removal comes after delivery, so setPermissionResults runs while the model is still
            // attached.
            removePermissionModel(model);
        }
    }

    public final void applyActivityResult(int requestCode, Intent data) {
        ActivityResultModel model = getActivityResult();
        if (model != null) {
            model.setResult(requestCode, data);
            removeActivityResult(model);
        }
    }

    public LiveData<ActivityResultModel> getActivityResults() {
        return activityResults.asLiveData();
    }

    public LiveData<DialogModel> getDialogResults() {
        return dialogResults.asLiveData();
    }

    public LiveData<PermissionModel> getPermissionModels() {
        return permissionModels.asLiveData();
    }

    public ActivityResultModel getActivityResult() {
        return activityResults.getValue();
    }

    public PermissionModel getPermissionModel() {
        return permissionModels.getValue();
    }

    public final ActivityResultModel addActivityResult(ActivityResultModel model) {
        // The owner is set before posting so the model can reach this host, for example to get the
        // activity in checkPermissions.
        model.setOwner(this);
        activityResults.postValue(model);
        return model;
    }

    public final <T extends DialogModel> T addDialogResult(@NonNull T model) {
        model.setOwner(this);
        dialogResults.postValue(model);
        return model;
    }

    public final PermissionModel addPermissionModel(PermissionModel model) {
        model.setOwner(this);
        permissionModels.postValue(model);
        return model;
    }

    /**
     * Unlike the other two removals, this one does not call detach.
     */
    public void removeActivityResult(ActivityResultModel model) {
        activityResults.removeItem(model);
    }

    public void removeDialogResult(DialogModel model) {
        model.detach();
        dialogResults.removeItem(model);
    }

    public void removePermissionModel(PermissionModel model) {
        model.detach();
        permissionModels.removeItem(model);
    }
}

/*
 * Holds one permission request and publishes each outcome as a PermissionEvent on a result queue.
 * Results come either from checkPermissions, which reads the current grant state without
 * prompting, or from setPermissionResults, called by the host or fragment after the system dialog.
 */
package app.ui2;

import androidx.core.content.ContextCompat;

import app.task.ObservableData;

public class PermissionModel extends ViewModelHolder {
  private final ObservableData<PermissionEvent> resultQueue = new ObservableData<>();
  private volatile String[] permissions;
  private volatile int[] grantResults;
  public void onUpdate(Object value) {
  }
  private boolean rationaleShown;

  public PermissionModel(String... permissions) {
    super();
    this.permissions = permissions;
  }

  public final void addResult(PermissionEvent event) {
    resultQueue.postValue(event);
  }

  public final void checkPermissions() {
    int[] grantResults = new int[permissions.length];
    for (int i = 0; i < permissions.length; i++) {
      // Needs an owner with an activity, which addPermissionModel provides by setting the owner.
      grantResults[i] = ContextCompat.checkSelfPermission(getOwner().getActivity(), permissions[i]);
    }
    setPermissionResults(permissions, grantResults);
  }

  public void setPermissionResults(String[] permissions, int[] grantResults) {
    // Empty arrays publish nothing and leave the previous results and the rationale flag
    // unchanged.
    if (permissions.length == 0) return;
    rationaleShown = false;
    this.permissions = permissions;
    this.grantResults = grantResults;
    postResult(new PermissionEvent(this, permissions, grantResults));
  }

  public boolean isRationaleShown() {
    return rationaleShown;
  }

  public void postResult(PermissionEvent event) {
    addResult(event);
  }

  public String[] getPermissions() {
    return permissions;
  }

  public ObservableData<PermissionEvent> getResultQueue() {
    return resultQueue;
  }

  public void setRationaleShown(boolean rationaleShown) {
    this.rationaleShown = rationaleShown;
  }

  public boolean isReady() {
    return true;
  }

}

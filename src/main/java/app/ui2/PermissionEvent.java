/*
 * Immutable snapshot of one permission result that splits the requested permissions into granted
 * and denied lists by matching index, for checks such as isAllGranted and shouldShowRationale.
 */
package app.ui2;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionEvent {

  private final PermissionModel model;
  private final String[] permissions;
  private final int[] grantResults;
  private final List<String> deniedPermissions = new ArrayList<>();
  private final List<String> grantedPermissions = new ArrayList<>();

  /**
   * 构造函数
   * */
  public PermissionEvent(PermissionModel model, String[] permissions, int[] grantResults) {
    this.model = model;
    this.permissions = permissions;
    this.grantResults = grantResults;
    // Iterates over grantResults, so permissions must be at least as long; an extra permission
    // with no result lands in neither list.
    for (int i = 0; i < grantResults.length; i++) {
      if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
        grantedPermissions.add(permissions[i]);
      } else {
        deniedPermissions.add(permissions[i]);
      }
    }
  }

  public String[] getPermissions() {
    return permissions;
  }

  public boolean isAllGranted() {
    // Also true for an empty result, since nothing counts as denied.
    return deniedPermissions.size() == 0;
  }

  public boolean shouldShowRationale() {
    return EasyPermissions.shouldShowRationale(model.getOwner()
        .getActivity(), deniedPermissions);
  }

  @Override
  public String toString() {
    return "PermissionEvent{" +
        "model=" + model +
        ", permissions=" + Arrays.toString(permissions) +
        ", grantResults=" + Arrays.toString(grantResults) +
        '}';
  }
}

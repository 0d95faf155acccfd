/*
 * Static helpers for runtime permissions: hasPermissions checks current grants,
 * requestPermissions2 either reports an all-granted result straight to a PermissionHost or asks
 * the system through the host's fragment or activity, and shouldShowRationale inspects denied
 * permissions for PermissionEvent.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class EasyPermissions {
    private static final String TAG = "EasyPermissions";

    /**
     * Returns true at the first permission for which the platform says no rationale is needed; an
     * empty list, or one where each entry wants a rationale, gives false.
     */
    public static boolean shouldShowRationale(@NonNull Activity host, @NonNull List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String perm : perms) {
            // Any value other than PERMISSION_GRANTED (0) fails the check; an empty perms array
            // returns true.
            if (ContextCompat.checkSelfPermission(context, perm) != 0) {
                return false;
            }
        }
        return true;
    }

    private static void grantAllPermissions(@NonNull PermissionHost host, @NonNull String[] permissions) {
        int[] result = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = PackageManager.PERMISSION_GRANTED;
        }
        host.applyResults(permissions, result);
    }

    public static void requestPermissions2(PermissionHost host, int requestCode, String... permissions) {
        // If all are granted no prompt appears and synthetic granted results go straight to
        // host.applyResults; otherwise the answer arrives later through the fragment's or
        // activity's result callback.
        if (EasyPermissions.hasPermissions(host.getActivity(), permissions)) {
            //权限都已申请
            grantAllPermissions(host, permissions);
        } else {
            if(host.getFragment() != null) {
                host.getHostFragment().requestPermissions(permissions, requestCode);
            } else {
                host.getActivity().requestPermissions(permissions, requestCode);
            }
        }
    }
}

/*
 * A headless fragment that runs permission requests queued in the activity's PermissionHost. Each
 * PermissionModel posted to the host's LiveData is requested from the system with code 100. The
 * answer for that code is then written back to whatever model the host currently holds.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

@Deprecated
public class PermissionFragment extends HostFragment {
  private PermissionModel getModel() {
    return ((HostActivity) requireActivity())
        .findViewModel(PermissionHost.class)
        .getPermissionModel();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final HostActivity activity = (HostActivity) requireActivity();
    PermissionHost model = activity.createViewModel(PermissionHost.class);
    model.getPermissionModels()
        .observe(activity, new Observer<PermissionModel>() {
          @Override
          public void onChanged(PermissionModel model) {
            requestPermissions(model.getPermissions(), 100);
          }
        });

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 100) {
      // This sets the results directly instead of going through the host's applyResults, so the
      // model is not detached or removed from the queue here.
      getModel().setPermissionResults(permissions, grantResults);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}

package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b.b.h0;
import b.b.i0;
import b.b.w;
import b.p.e0;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment counterpart of HostActivity with its own model cache and PermissionHost; dialogs and
 * navigation are forwarded only when y1() returns a HostActivity.
 */
public class HostFragment extends Fragment {
	private final Map<Class<?>, BaseViewModel> viewModels = new HashMap<>();

	private void observeViewModel(BaseViewModel t) {
		t.getTextMessages()
				.i(this, new b.p.u<String>() {
					@Override
					public void b(@i0 String text) {
						if (text != null) showToast(text);
					}
				});
		// Status messages are observed but ignored; call showMessage to reach the activity's
		// dialog.
		t.getStatusMessages()
				.i(this, new b.p.u<DialogState>() {
					@Override
					public void b(@i0 DialogState loadingState) {

					}
				});
	}

	@Override
	@i0
	public View onCreateView(
			@h0 LayoutInflater inflater,
			@i0 ViewGroup container,
			@i0 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void B0() {
		super.B0();
		// Releases every cached model after the superclass call.
		for (BaseViewModel model : viewModels.values()) {
			model.release();
		}
	}

	@Override
	public void D0() {
		super.D0();

	}

	@Override
	@h0
	public LayoutInflater onGetLayoutInflater(@i0 Bundle savedInstanceState) {
		return super.onGetLayoutInflater(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @h0 String[] permissions, @h0 int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 100) {
			PermissionHost host = findViewModel(PermissionHost.class);
			if (host != null) {
				host.applyResults(permissions, grantResults);
			}
		}
	}

	/**
	 * Unlike HostActivity, this never calls attachHostModel: the host comes from bindFragment, and
	 * onAttached is never called for models created here.
	 */
	public <T extends BaseViewModel> T createViewModel(Class<T> clazz) {
		BaseViewModel vm = viewModels.get(clazz);
		if (vm == null){
			vm = new e0(this).a(clazz);
			viewModels.put(vm.getClass(), vm);
			vm.bindFragment(this);
			observeViewModel(vm);
		}

		return (T) vm;
	}

	/**
	 * Does nothing unless y1() returns a HostActivity.
	 */
	public void dispatchDialogEvent(DialogModel dialogModel) {
		b.n.b.d_2 h = y1();
		if (h instanceof HostActivity) {
			HostActivity activity = ((HostActivity) h);
			activity.dispatchDialogEvent(dialogModel);
		}
	}

	public void showToast(String msg) {
		// Skipped when r() returns null.
		Context context = r();
		if (context != null) Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			@i0 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			PermissionHost host = findViewModel(PermissionHost.class);
			if (host != null) {
				host.applyActivityResult(resultCode, data);
			}
		}
	}

	public void showMessage(DialogState state) {
		b.n.b.d_2 a = y1();
		if (a instanceof HostActivity) {
			((HostActivity) a).showMessage(state);
		}
	}

	public void showFragment(@w int containerViewId, Class<? extends Fragment> fragmentClass) {
		showFragmentWithModel(containerViewId, fragmentClass, null, null);
	}

	/**
	 * Uses y1().u() and the class-name tag, so repeated calls reuse one fragment instance. The
	 * model comes from the fragment's scope.
	 */
	public void showFragmentWithModel(@w int containerViewId,
			Class<? extends Fragment> fragmentClass, Class<? extends BaseViewModel> modelClass, Object data) {
		b.n.b.m m = y1().u();
		Fragment fragment = m.b0(fragmentClass.getName());
		if (fragment == null) {
			try {
				fragment = fragmentClass.newInstance();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				throw new RuntimeException(throwable);
			}
			m
					.j()
					.i(containerViewId, fragment, fragmentClass.getName())
					.t();
			m.W();
		}

		if (modelClass != null) {
			BaseViewModel viewModel = new e0(fragment).a(modelClass);
			viewModel.setData(data);
		}
	}

	public <T extends BaseViewModel> T findViewModel(Class<T> clazz) {
		return (T) viewModels.get(clazz);
	}

	public void navigateTo(Class<? extends Fragment> fClass) {
		b.n.b.d_2 h = y1();
		if (h instanceof HostActivity) {
			HostActivity activity = ((HostActivity) h);
			activity.navigateTo(fClass);
		}
	}

	@Override
	public void w0(@i0 Bundle savedInstanceState) {
		super.w0(savedInstanceState);
		PermissionHost host = createViewModel(PermissionHost.class);
		// Unlike HostActivity, no rationale flag is checked: every non-null delivery makes a new
		// request.
		host.getPermissionModels().i(this, new b.p.u<PermissionModel>() {
			@Override
			public void b(PermissionModel model) {
				if (model == null) return;

				EasyPermissions.requestPermissions2(host, 100,
						model.getPermissions());
			}
		});
		host.getActivityResults()
				.i(this, new b.p.u<ActivityResultModel>() {
					@Override
					public void b(ActivityResultModel model) {
						if (model == null) return;

						// Uses request code 100, the only code onActivityResult acts on, and
						// checks no handled flag, so every delivery starts the intent.
						i2(model.getIntent(), 100);
					}
				});
		host.getDialogResults()
				.i(this, new b.p.u<DialogModel>() {
					@Override
					public void b(DialogModel dialog) {
						if (dialog == null) return;

						dispatchDialogEvent(dialog);
					}
				});
	}

	public void navigateToWithArgs(Class<? extends Fragment> fClass, Bundle arg) {
		b.n.b.d_2 h = y1();
		if (h instanceof HostActivity) {
			HostActivity activity = ((HostActivity) h);
			activity.navigateToWithArgs(fClass, arg);
		}
	}
}

/*
 * A Fragment base that creates its BaseViewModels in its own ViewModel scope and shows their
 * non-null text messages as toasts. It serves their permission, activity-result and dialog
 * requests through a PermissionHost created in onCreate. Results that come back with request code
 * 100 return to that host. Status messages from its models are observed with an empty handler.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.IdRes;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment counterpart of HostActivity with its own model cache and PermissionHost; dialogs and
 * navigation are forwarded only when requireActivity() returns a HostActivity.
 */
public class HostFragment extends Fragment {
	/**
	 * Holds models created through createViewModel, keyed by runtime class. findViewModel sees
	 * only these, not the activity's models.
	 */
	private final Map<Class<?>, BaseViewModel> viewModels = new HashMap<>();

	/**
	 * Null text is skipped here, where HostActivity would show it.
	 */
	private void observeViewModel(BaseViewModel t) {
		t.getTextMessages()
				.observe(this, new androidx.lifecycle.Observer<String>() {
					@Override
					public void onChanged(@Nullable String text) {
						if (text != null) showToast(text);
					}
				});
		t.getStatusMessages()
				.observe(this, new androidx.lifecycle.Observer<DialogState>() {
					@Override
					public void onChanged(@Nullable DialogState loadingState) {

					}
				});
	}

	@Override
	@Nullable
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Defers to Fragment, which gives no view when no layout id was passed to the constructor,
		// so subclasses override this to supply one.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Releases every model this fragment created, after super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		for (BaseViewModel model : viewModels.values()) {
			model.release();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	@NonNull
	public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
		return super.onGetLayoutInflater(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 100 matches the request code that the permission observer in onCreate uses.
		if (requestCode == 100) {
			PermissionHost host = findViewModel(PermissionHost.class);
			if (host != null) {
				host.applyResults(permissions, grantResults);
			}
		}
	}

	/**
	 * Models are scoped to this fragment. There is no attachHostModel call; bindFragment finds the
	 * PermissionHost in this map instead. The put comes before bindFragment, so the PermissionHost
	 * created in onCreate finds itself, and models created after it find it.
	 */
	public <T extends BaseViewModel> T createViewModel(Class<T> clazz) {
		BaseViewModel vm = viewModels.get(clazz);
		if (vm == null){
			vm = new ViewModelProvider(this).get(clazz);
			viewModels.put(vm.getClass(), vm);
			vm.bindFragment(this);
			observeViewModel(vm);
		}

		return (T) vm;
	}

	/**
	 * Does nothing unless requireActivity() returns a HostActivity.
	 */
	public void dispatchDialogEvent(DialogModel dialogModel) {
		// requireActivity throws IllegalStateException when the fragment is not attached, so this
		// method and the other forwarding methods must run while attached.
		androidx.fragment.app.FragmentActivity h = requireActivity();
		if (h instanceof HostActivity) {
			HostActivity activity = ((HostActivity) h);
			activity.dispatchDialogEvent(dialogModel);
		}
	}

	public void showToast(String msg) {
		// Skipped when getContext() returns null.
		Context context = getContext();
		if (context != null) Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only code 100, the code the activity-result observer in onCreate launches with, reaches
		// this fragment's host.
		if (requestCode == 100) {
			PermissionHost host = findViewModel(PermissionHost.class);
			if (host != null) {
				host.applyActivityResult(resultCode, data);
			}
		}
	}

	/**
	 * Status states go to the activity's shared LoadingDialog.
	 */
	public void showMessage(DialogState state) {
		androidx.fragment.app.FragmentActivity a = requireActivity();
		if (a instanceof HostActivity) {
			((HostActivity) a).showMessage(state);
		}
	}

	/**
	 * Passes no model class, so the fragment is only added or reused.
	 */
	public void showFragment(@IdRes int containerViewId, Class<? extends Fragment> fragmentClass) {
		showFragmentWithModel(containerViewId, fragmentClass, null, null);
	}

	/**
	 * Uses requireActivity().getSupportFragmentManager() and the class-name tag, so repeated calls reuse one fragment instance. The
	 * model comes from the fragment's scope.
	 */
	public void showFragmentWithModel(@IdRes int containerViewId,
			Class<? extends Fragment> fragmentClass, Class<? extends BaseViewModel> modelClass, Object data) {
		androidx.fragment.app.FragmentManager m = requireActivity().getSupportFragmentManager();
		Fragment fragment = m.findFragmentByTag(fragmentClass.getName());
		if (fragment == null) {
			try {
				fragment = fragmentClass.newInstance();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				throw new RuntimeException(throwable);
			}
			m
					.beginTransaction()
					.add(containerViewId, fragment, fragmentClass.getName())
					.commit();
			// Applies the add immediately, so the fragment is attached before its
			// ViewModelProvider is used below.
			m.executePendingTransactions();
		}

		if (modelClass != null) {
			BaseViewModel viewModel = new ViewModelProvider(fragment).get(modelClass);
			viewModel.setData(data);
		}
	}

	/**
	 * Returns null when no model of exactly this class was created here.
	 */
	public <T extends BaseViewModel> T findViewModel(Class<T> clazz) {
		return (T) viewModels.get(clazz);
	}

	/**
	 * HostActivity replaces its own containerId, not a view inside this fragment.
	 */
	public void navigateTo(Class<? extends Fragment> fClass) {
		androidx.fragment.app.FragmentActivity h = requireActivity();
		if (h instanceof HostActivity) {
			HostActivity activity = ((HostActivity) h);
			activity.navigateTo(fClass);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in this fragment's scope, so it is a separate host from the activity's and gets
		// only this fragment's results.
		PermissionHost host = createViewModel(PermissionHost.class);
		host.getPermissionModels().observe(this, new androidx.lifecycle.Observer<PermissionModel>() {
			@Override
			public void onChanged(PermissionModel model) {
				if (model == null) return;

				// As in HostActivity, the rationale flag marks a model as already requested, so a
				// re-delivered model does not request again.
				if (!model.isRationaleShown()) {
					model.setRationaleShown(true);
					EasyPermissions.requestPermissions2(host, 100,
							model.getPermissions());
				}
			}
		});
		host.getActivityResults()
				.observe(this, new androidx.lifecycle.Observer<ActivityResultModel>() {
					@Override
					public void onChanged(ActivityResultModel model) {
						if (model == null) return;

						// Uses request code 100, the only code onActivityResult acts on. The
						// handled flag stops a re-delivered model from launching its intent twice.
						if (!model.isHandled()) {
							model.setHandled(true);
							startActivityForResult(model.getIntent(), 100);
						}
					}
				});
		// Dialog models go to the activity, so the ModelDialog cache is the activity's and is
		// shared with its other fragments.
		host.getDialogResults()
				.observe(this, new androidx.lifecycle.Observer<DialogModel>() {
					@Override
					public void onChanged(DialogModel dialog) {
						if (dialog == null) return;

						dispatchDialogEvent(dialog);
					}
				});
	}

	public void navigateToWithArgs(Class<? extends Fragment> fClass, Bundle arg) {
		androidx.fragment.app.FragmentActivity h = requireActivity();
		if (h instanceof HostActivity) {
			HostActivity activity = ((HostActivity) h);
			activity.navigateToWithArgs(fClass, arg);
		}
	}
}

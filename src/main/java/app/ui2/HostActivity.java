/*
 * An Activity base that hosts BaseViewModels, shows their messages, and carries out the
 * permission, activity-result and dialog requests they route through a PermissionHost. onCreate
 * creates the PermissionHost first and observes its three streams. Permission models become
 * permission requests, activity-result models become startActivityForResult calls, and dialog
 * models are bound to a ModelDialog cached per model class. Each model from createViewModel is
 * cached by class, attached to the host, and observed for toasts and for status states shown by
 * LoadingDialog. Request code 100 is used for every outgoing request, and results with that code
 * go back to the PermissionHost.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.ActivityTracker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

public class HostActivity extends AppCompatActivity {
	/**
	 * Holds one ModelDialog per DialogModel class, reused for later models of the same class.
	 */
	private final Map<Class<?>, ModelDialog> dialogHandlers = new HashMap<>();
	/**
	 * Holds models created through createViewModel, keyed by their runtime class. findViewModel
	 * reads only this map.
	 */
	private final Map<Class<?>, BaseViewModel> viewModels = new HashMap<>();
	/**
	 * The container that navigateTo and navigateToWithArgs replace. It defaults to the window
	 * content view and can be changed with setContainerId.
	 */
	private int containerId = android.R.id.content;
	/**
	 * Created on the first showMessage and shared by every later status message.
	 */
	private LoadingDialog messageHelper;

	/**
	 * commitNow applies the replace synchronously, so the new fragment exists when navigateTo
	 * returns. The transaction is not added to the back stack.
	 */
	private void replaceFragment(int containerId, Class<? extends Fragment> clazz, Bundle arg) {
		getSupportFragmentManager().beginTransaction()
				.replace(containerId, clazz, arg)
				.commitNow();
	}

	private void observeViewModel(BaseViewModel baseViewModel) {

		// Both observers are tied to this activity's lifecycle, so messages arrive only while it
		// is started, and the observers are removed at destroy.
		baseViewModel.getTextMessages()
				.observe(this, new androidx.lifecycle.Observer<String>() {
					@Override
					public void onChanged(@Nullable String s) {
						showToast(s);
					}
				});

		baseViewModel.getStatusMessages()
				.observe(this, new androidx.lifecycle.Observer<DialogState>() {
					@Override
					public void onChanged(@Nullable DialogState s) {
						if (s == null) return;
						showMessage(s);
					}
				});
	}

	private LoadingDialog getMessageHelper() {
		if (messageHelper == null){
			messageHelper = new LoadingDialog(this);
		}
		return messageHelper;
	}

	/**
	 * Returns the cached model when there is one. Otherwise the model comes from the
	 * activity-scoped ViewModelProvider, which reuses an instance kept across configuration
	 * changes. The put comes before attachHostModel, so when clazz is PermissionHost the lookup
	 * finds the new model itself and it becomes its own host.
	 */
	public <T extends BaseViewModel> T createViewModel(Class<T> clazz) {
		BaseViewModel vm = viewModels.get(clazz);
		if (vm == null){
			vm = new ViewModelProvider(this).get(clazz);
			viewModels.put(vm.getClass(), vm);
			// attachHostModel runs before bindActivity, so bindActivity's own PermissionHost
			// lookup is skipped once a host is set.
			vm.attachHostModel(findViewModel(PermissionHost.class));
			vm.bindActivity(this);
			observeViewModel(vm);
		}

		return (T) vm;
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	/**
	 * On a cache miss the dialog is taken from the model's createDialog, or else from
	 * createDialogFor, and the first non-null one is cached. bindModel unbinds the dialog's
	 * previous model, so only one model per class is shown at a time.
	 */
	public void dispatchDialogEvent(final DialogModel dialog) {
		ModelDialog handler = dialogHandlers.get(dialog.getClass());
		if (handler == null) {
			ModelDialog created = dialog.createDialog(this);
			if (created == null) {
				created = createDialogFor(dialog);
			}
			if (created == null) {
				// When neither source gives a dialog, the request is logged and dropped without an
				// exception.
				Log.e("support", "dispatchDialogEvent: fail for " + dialog);
				return;
			} else {
				handler = created;
				dialogHandlers.put(dialog.getClass(), handler);
			}
		}
		handler.bindModel(dialog);
	}

	/**
	 * String.valueOf turns a null message into the text "null".
	 */
	public void showToast(String msg) {
		Toast.makeText(this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
	}

	public void showMessage(DialogState dialogState) {
		getMessageHelper().create();
		getMessageHelper().updateState(dialogState);
	}

	public String getTagName() {
		return getClass().getSimpleName();
	}

	/**
	 * Uses commit with no tag, so the fragment is added asynchronously and cannot be found by
	 * class name later, unlike with showFragmentByClassWithModel.
	 */
	public void showFragment(int containerId, Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.add(containerId, fragment)
				.commit();
	}

	public void showFragmentByClass(@IdRes int containerViewId,
									Class<? extends Fragment> fragmentClass) {
		showFragmentByClassWithModel(containerViewId, fragmentClass, null, null);
	}

	/**
	 * The class name is the fragment's tag, so a repeat call reuses the existing fragment.
	 * executePendingTransactions applies the add before the fragment-scoped model is fetched, and
	 * data is then stored on that model.
	 */
	public void showFragmentByClassWithModel(@IdRes int containerViewId,
											 Class<? extends Fragment> fragmentClass,
											 Class<? extends BaseViewModel> modelClass, Object data) {
		androidx.fragment.app.FragmentManager m = getSupportFragmentManager();
		Fragment fragment = m.findFragmentByTag(fragmentClass.getName());
		if (fragment == null) {
			try {
				// newInstance needs a public no-argument constructor. Any failure is rethrown
				// unchecked.
				fragment = fragmentClass.newInstance();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				throw new RuntimeException(throwable);
			}
			m
					.beginTransaction()
					.add(containerViewId, fragment, fragmentClass.getName())
					.commit();
			m.executePendingTransactions();
		}

		if (modelClass != null) {
			BaseViewModel vm = new ViewModelProvider(fragment).get(modelClass);
			vm.setData(data);
		}
	}

	public void showContentFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment)
				.commit();
	}

	/**
	 * Fallback for dispatchDialogEvent when a model's createDialog returns null. It returns null
	 * here, so only a subclass override can supply a dialog.
	 */
	public ModelDialog createDialogFor(DialogModel dialogState) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 is the request code used for both permission and activity-result requests
		if (requestCode == 100) {
			PermissionHost host = findViewModel(PermissionHost.class);
			if (host != null) {
				host.applyActivityResult(resultCode, data);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window token is the ActivityTracker key. onDetachedFromWindow and onDestroy remove
		// the same key.
		ActivityTracker.putPageMessage(getWindow().getDecorView().getWindowToken(),
				getTagName());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is created first, so every model made later by createViewModel can attach to
		// it.
		PermissionHost host = createViewModel(PermissionHost.class);
		host.getPermissionModels().observe(this, new androidx.lifecycle.Observer<PermissionModel>() {
			@Override
			public void onChanged(PermissionModel model) {
				if (model == null) return;

				// The rationale flag marks a model as already requested, so a model LiveData
				// delivers again, such as to a new observer, does not start a second request.
				if (!model.isRationaleShown()) {
					model.setRationaleShown(true);
					// Request code 100 is the only code that onRequestPermissionsResult forwards
					// to the host.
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

						// handled is set before the launch, so a redelivered model starts its
						// intent only once.
						if (!model.isHandled()){
							model.setHandled(true);
							startActivityForResult(model.getIntent(), 100);
						}
					}
				});
		host.getDialogResults()
				.observe(this, new androidx.lifecycle.Observer<DialogModel>() {
					@Override
					public void onChanged(DialogModel dialog) {
						if (dialog == null) return;

						dispatchDialogEvent(dialog);
					}
				});
	}

	@Override
	public void onDestroy() {
		// The tracker entry is removed first. Then each cached model is released, and each cached
		// dialog is unbound, which dismisses it through its model's onDialogDismissed.
		ActivityTracker.removeMessage(getWindow().getDecorView().getWindowToken());
		for (BaseViewModel model : viewModels.values()) {
			model.release();
		}
		for (ModelDialog dialog : dialogHandlers.values()) {
			dialog.bindModel(null);
		}
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ActivityTracker.removeMessage(getWindow().getDecorView().getWindowToken());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 100) {
			PermissionHost host = findViewModel(PermissionHost.class);
			if (host != null) {
				host.applyResults(permissions, grantResults);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns null when no model of exactly this class was created here. The cast is unchecked.
	 */
	public <T extends BaseViewModel> T findViewModel(Class<T> clazz) {
		return (T) viewModels.get(clazz);
	}

	public void navigateTo(Class<? extends Fragment> fClass) {
		replaceFragment(containerId, fClass, Bundle.EMPTY);
	}

	public void navigateToWithArgs(Class<? extends Fragment> fClass, Bundle arg) {
		replaceFragment(containerId, fClass, arg);
	}

	public void showDialogFragment(Class<? extends androidx.fragment.app.DialogFragment> dClass) {
		showDialogFragmentWithModel(dClass, null, null);
	}

	/**
	 * Works like showFragmentByClassWithModel, but the dialog fragment is added without a
	 * container view. The model comes from the activity's scope, not the fragment's.
	 */
	public void showDialogFragmentWithModel(Class<? extends androidx.fragment.app.DialogFragment> dClass,
											Class<? extends BaseViewModel> model,
											Object data) {
		androidx.fragment.app.FragmentManager m = getSupportFragmentManager();
		androidx.fragment.app.DialogFragment df = (androidx.fragment.app.DialogFragment) m.findFragmentByTag(dClass.getName());
		if (df == null) {
			try {
				df = dClass.newInstance();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				throw new RuntimeException(throwable);
			}
			m
					.beginTransaction()
					.add(df, dClass.getName())
					.commit();
			m.executePendingTransactions();
		}

		if (model != null) {
			BaseViewModel vm = new ViewModelProvider(this).get(model);
			vm.setData(data);
		}
	}
}

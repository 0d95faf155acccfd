package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.ActivityTracker;
import b.b.h0;
import b.b.i0;
import b.b.w;
import b.c.b.e_2;
import b.p.e0;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that caches one view model per class, shows their text messages as toasts and status
 * messages in a LoadingDialog, and acts on permission, activity-result and dialog requests from
 * its PermissionHost.
 */
public class HostActivity extends e_2 {
	/**
	 * One dialog per DialogModel class, reused for every later model of that class.
	 */
	private final Map<Class<?>, ModelDialog> dialogHandlers = new HashMap<>();
	private final Map<Class<?>, BaseViewModel> viewModels = new HashMap<>();
	private int containerId = android.R.id.content;
	private LoadingDialog messageHelper;

	private void replaceFragment(int containerId, Class<? extends Fragment> clazz, Bundle arg) {
		u().j()
				.G(containerId, clazz, arg)
				.v();
	}

	private void observeViewModel(BaseViewModel baseViewModel) {

		baseViewModel.getTextMessages()
				.i(this, new b.p.u<String>() {
					@Override
					public void b(@i0 String s) {
						showToast(s);
					}
				});

		baseViewModel.getStatusMessages()
				.i(this, new b.p.u<DialogState>() {
					@Override
					public void b(@i0 DialogState s) {
						if (s == null) return;
						showMessage(s);
					}
				});
	}

	/**
	 * Created on first use and reused for every status message.
	 */
	private LoadingDialog getMessageHelper() {
		if (messageHelper == null){
			messageHelper = new LoadingDialog(this);
		}
		return messageHelper;
	}

	/**
	 * Returns the cached instance for clazz or creates one. It is cached under vm.getClass(), so
	 * the cache only hits when that equals clazz.
	 */
	public <T extends BaseViewModel> T createViewModel(Class<T> clazz) {
		BaseViewModel vm = viewModels.get(clazz);
		if (vm == null){
			vm = new e0(this).a(clazz);
			// Cached before attachHostModel, so when the created class is exactly PermissionHost
			// the lookup below finds it and it becomes its own host.
			viewModels.put(vm.getClass(), vm);
			// onCreate creates PermissionHost first, so later models receive it here;
			// attachHostModel only fills an unset host.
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
	 * Uses the cached dialog for the model's class; otherwise asks the model, then
	 * createDialogFor. If both return null, the event is logged and dropped.
	 */
	public void dispatchDialogEvent(final DialogModel dialog) {
		ModelDialog handler = dialogHandlers.get(dialog.getClass());
		if (handler == null) {
			ModelDialog dialog1 = dialog.createDialog(this);
			if (dialog1 == null) {
				dialog1 = createDialogFor(dialog);
			}
			if (dialog1 == null) {
				Log.e("support", "dispatchDialogEvent: fail for " + dialog);
				return;
			} else {
				handler = dialog1;
				dialogHandlers.put(dialog.getClass(), handler);
			}
		}
		// bindModel first unbinds any model this dialog held before.
		handler.bindModel(dialog);
	}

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

	public void showFragment(int containerId, Fragment fragment) {
		u().j()
				.h(containerId, fragment)
				.t();
	}

	public void showFragmentByClass(@w int containerViewId,
									Class<? extends Fragment> fragmentClass) {
		showFragmentByClassWithModel(containerViewId, fragmentClass, null, null);
	}

	/**
	 * Finds the fragment by its class-name tag and adds it only when absent, so repeated calls
	 * reuse one instance. The model comes from the fragment's scope.
	 */
	public void showFragmentByClassWithModel(@w int containerViewId,
											 Class<? extends Fragment> fragmentClass,
											 Class<? extends BaseViewModel> modelClass, Object data) {
		b.n.b.m m = u();
		Fragment fragment = m.b0(fragmentClass.getName());
		if (fragment == null) {
			try {
				fragment = fragmentClass.newInstance();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				// The class needs a public no-arg constructor; any failure is rethrown unchecked.
				throw new RuntimeException(throwable);
			}
			m
					.j()
					.i(containerViewId, fragment, fragmentClass.getName())
					.t();
			m.W();
		}

		if (modelClass != null) {
			BaseViewModel vm = new e0(fragment)
					.a(modelClass);
			vm.setData(data);
		}
	}

	public void showContentFragment(Fragment fragment) {
		u().j()
				.h(android.R.id.content, fragment)
				.t();
	}

	/**
	 * Fallback when DialogModel.createDialog returns null. Returning null here makes
	 * dispatchDialogEvent drop the event unless a subclass overrides it.
	 */
	public ModelDialog createDialogFor(DialogModel dialogState) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			@i0 Intent data) {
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
		// Registers the page name under the window token; onDetachedFromWindow and onDestroy
		// remove it.
		ActivityTracker.putPageMessage(getWindow().getDecorView().getWindowToken(),
				getTagName());
	}

	@Override
	public void onCreate(@i0 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PermissionHost host = createViewModel(PermissionHost.class);
		host.getPermissionModels().i(this, new b.p.u<PermissionModel>() {
			@Override
			public void b(PermissionModel model) {
				if (model == null) return;

				// The rationale flag marks a model as already requested, so a re-delivered model
				// does not request again.
				if (!model.isRationaleShown()) {
					model.setRationaleShown(true);
					EasyPermissions.requestPermissions2(host, 100,
							model.getPermissions());
				}
			}
		});
		host.getActivityResults()
				.i(this, new b.p.u<ActivityResultModel>() {
					@Override
					public void b(ActivityResultModel model) {
						if (model == null) return;

						// The handled flag stops a re-delivered model from launching its intent
						// twice; setResult clears it.
						if (!model.isHandled()){
							model.setHandled(true);
							startActivityForResult(model.getIntent(), 100);
						}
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

	@Override
	public void onDestroy() {
		ActivityTracker.removeMessage(getWindow().getDecorView().getWindowToken());
		for (BaseViewModel model : viewModels.values()) {
			model.release();
		}
		// bindModel(null) makes each bound model dismiss its dialog and drop its reference to it.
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
	public void onRequestPermissionsResult(int requestCode, @h0 String[] permissions, @h0 int[] grantResults) {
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
	 * Null if no model was cached under exactly this class.
	 */
	public <T extends BaseViewModel> T findViewModel(Class<T> clazz) {
		return (T) viewModels.get(clazz);
	}

	/**
	 * Replaces the content of containerId, which is android.R.id.content unless setContainerId
	 * changed it.
	 */
	public void navigateTo(Class<? extends Fragment> fClass) {
		replaceFragment(containerId, fClass, Bundle.EMPTY);
	}

	public void navigateToWithArgs(Class<? extends Fragment> fClass, Bundle arg) {
		replaceFragment(containerId, fClass, arg);
	}

	public void showDialogFragment(Class<? extends b.n.b.c_2> dClass) {
		showDialogFragmentWithModel(dClass, null, null);
	}

	/**
	 * Finds the dialog fragment by its class-name tag and adds it only when absent. Unlike
	 * showFragmentByClassWithModel, the model comes from the activity's scope.
	 */
	public void showDialogFragmentWithModel(Class<? extends b.n.b.c_2> dClass,
											Class<? extends BaseViewModel> model,
											Object data) {
		b.n.b.m m = u();
		b.n.b.c_2 df = (b.n.b.c_2) m.b0(dClass.getName());
		if (df == null) {
			try {
				df = dClass.newInstance();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				throw new RuntimeException(throwable);
			}
			m
					.j()
					.m(df, dClass.getName())
					.t();
			m.W();
		}

		if (model != null) {
			BaseViewModel vm = new e0(this).a(model);
			vm.setData(data);
		}
	}
}

/*
 * Abstract data binding for the activity_mine layout that exposes the bindable
 * PersonalMenuPresenter field and static factories to inflate or bind that layout. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_mine. A concrete subclass must supply setViewModel, which keeps the field and
 * the view listeners in step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.personal.PersonalMenuPresenter;

import com.bs.cvoice.R;

public abstract class ActivityMineBinding extends ViewDataBinding {

    @Bindable
    public PersonalMenuPresenter viewModel;

    public ActivityMineBinding(Object bindingComponent, View root, int localFieldCount) {
        super( bindingComponent, root, localFieldCount);
    }

    /**
     * Abstract so the subclass can register the presenter for change callbacks and schedule a
     * rebind; writing the public field directly skips both.
     */
    public abstract void setViewModel(@Nullable PersonalMenuPresenter viewModel);

    @Nullable
    public PersonalMenuPresenter getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate( inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns the inflated root detached from any view
        // group.
        return ViewDataBinding.inflateInternal( inflater, R.layout.activity_mine, null, false, bindingComponent);
    }

    public static ActivityMineBinding bind(@NonNull View view) {
        return bind( view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMineBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The result is cast to this type, so the view passed in must come from the activity_mine
        // layout.
        return (ActivityMineBinding) ViewDataBinding.bind( bindingComponent, view, R.layout.activity_mine);
    }

    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate( inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal( inflater, R.layout.activity_mine, root, attachToRoot, bindingComponent);
    }
}

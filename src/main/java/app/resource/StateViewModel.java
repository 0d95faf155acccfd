/*
 * Gives a view model six observable boolean flags that layouts can bind to, and routes view clicks
 * and list-item actions into one pair of handlers that subclasses override. The flags are
 * independent: a setter changes only its own flag, so keeping just one state on is up to the
 * caller. The default flag starts true and the rest start false.
 */
package app.resource;

import android.view.View;

import ui.adapter.ItemCallback;
import ui.adapter.ItemHolder;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

public class StateViewModel extends BaseObservable implements View.OnClickListener,View.OnLongClickListener, ItemCallback {

    /**
     * Marked transient so Java serialization, and Gson by default, skip these flags when a
     * subclass is serialized.
     */
    private final transient ObservableBoolean loading=new ObservableBoolean();

    private final transient ObservableBoolean error=new ObservableBoolean();
    private final transient ObservableBoolean empty=new ObservableBoolean();
    private final transient ObservableBoolean defaultState =new ObservableBoolean(true);

    private final transient ObservableBoolean success=new ObservableBoolean();
    private final transient ObservableBoolean gone=new ObservableBoolean();


    public ObservableBoolean getLoading() {
        return loading;
    }

    public boolean isSuccess() {
        return success.get();
    }

    public boolean isError() {
        return error.get();
    }

    public boolean isDefault() {
        return defaultState.get();
    }

    public boolean isEmpty() {
        return empty.get();
    }

    public boolean isGone() {
        return gone.get();
    }

    public boolean isLoading() {
        return loading.get();
    }

    public void setSuccess(boolean success) {
        this.success.set(success);
    }

    public void setError(boolean error) {
        this.error.set(error);
    }

    public void setDefault(boolean aDefault) {
        this.defaultState.set(aDefault);
    }

    public void setEmpty(boolean empty) {
        this.empty.set(empty);
    }

    public void setGone(boolean gone) {
        this.gone.set(gone);
    }

    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    /**
     * Ignores the item holder and forwards to onClick, so a subclass that overrides onClick
     * handles both plain clicks and list-item taps.
     */
    @Override
    public void onViewAction(View view, ItemHolder itemHolder) {
        onClick(view);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves the long press unconsumed; onViewLongAction passes this result
     * through unchanged.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onViewLongAction(View view, ItemHolder itemHolder) {
        return onLongClick(view);
    }

    public ObservableBoolean getSuccess() {
        return success;
    }

    public ObservableBoolean getError() {
        return error;
    }

    public ObservableBoolean getDefault() {
        return defaultState;
    }

    public ObservableBoolean getEmpty() {
        return empty;
    }

    public ObservableBoolean getGone() {
        return gone;
    }
}

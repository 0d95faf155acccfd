package app.resource;

import android.view.View;

import ui.adapter.ItemCallback;
import ui.adapter.ItemHolder;
import b.l.a_2;
import b.l.w;

/**
 * Each state is held in its own field. Setting one never clears the others, so several can be true
 * at once.
 */
public class StateViewModel extends a_2 implements View.OnClickListener,View.OnLongClickListener, ItemCallback {

    private final transient w loading=new w();

    private final transient w error=new w();
    private final transient w empty=new w();
    /**
     * Only the default state is built with true. All other states are built without an argument.
     */
    private final transient w defaultState =new w(true);

    private final transient w success=new w();
    private final transient w gone=new w();


    public w getLoading() {
        return loading;
    }

    public boolean isSuccess() {
        return success.v();
    }

    public boolean isError() {
        return error.v();
    }

    public boolean isDefault() {
        return defaultState.v();
    }

    public boolean isEmpty3() {
        return empty.v();
    }

    public boolean isGone() {
        return gone.v();
    }

    public boolean isLoading() {
        return loading.v();
    }

    public void setSuccess(boolean success) {
        this.success.w(success);
    }

    public void setError(boolean error) {
        this.error.w(error);
    }

    public void setDefault(boolean aDefault) {
        this.defaultState.w(aDefault);
    }

    public void setEmpty(boolean empty) {
        this.empty.w(empty);
    }

    public void setGone(boolean gone) {
        this.gone.w(gone);
    }

    public void setLoading(boolean loading) {
        this.loading.w(loading);
    }

    /**
     * The holder is ignored, so item taps land in onClick, which does nothing unless overridden.
     */
    @Override
    public void onViewAction(View view, ItemHolder itemHolder) {
        onClick(view);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves the long press unconsumed, so Android keeps handling it.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onViewLongAction(View view, ItemHolder itemHolder) {
        return onLongClick(view);
    }

    public w getSuccess() {
        return success;
    }

    public w getError() {
        return error;
    }

    public w getDefault() {
        return defaultState;
    }

    public w getEmpty() {
        return empty;
    }

    public w getGone() {
        return gone;
    }
}

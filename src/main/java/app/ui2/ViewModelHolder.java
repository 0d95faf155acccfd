/*
 * Base for objects owned by a BaseViewModel. It holds an owner reference that DialogModel.dismiss
 * reads.
 */
package app.ui2;

public class ViewModelHolder {
    private BaseViewModel owner;

    public final void setOwner(BaseViewModel owner) {
        this.owner = owner;
    }

    public final BaseViewModel getOwner() {
        return owner;
    }

    public final void detach() {

    }
}

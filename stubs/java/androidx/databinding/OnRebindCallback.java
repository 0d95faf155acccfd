/*
 * Stand-in for the AndroidX data-binding runtime, which no registry here serves
 * (see README, "stubs/"). Only the members this app calls.
 */
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}

/*
 * setInfo records the dialog, sets dirty bit 0x1, notifies property listeners and queues a rebind;
 * invalidateAll sets bit 0x2. executeBindings swaps the bits out under the lock. When either bit
 * is set it refreshes all four texts and both content descriptions, and it installs the two click
 * listeners only for bit 0x2. Each listener reports its fixed id to onItemClick, which looks up
 * the current info and calls notifyClick with -1 for confirm or -2 for cancel. The container view
 * is located by id and not touched here.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.ui.listener.PositionClickListener;
import app.ui.dialog.MessageDialog;
import com.bs.cvoice.R;

/**
 * Pushes a MessageDialog's texts into the views and routes clicks on cancelText and confirmText
 * back to that dialog.
 */
public class DialogSimpleBindingImpl extends DialogSimpleBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener cancelClickListener;
    @Nullable
    private final View.OnClickListener confirmClickListener;
    /**
     * Bit 0x1 means info was replaced and bit 0x2 means a full invalidation. The flags start with
     * all bits set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (FrameLayout) bindings[5],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[1]);
        // Tags of the bound views are cleared after mapping. The container's tag is left as it is.
        this.confirmText.setTag(null);
        this.cancelText.setTag(null);
        this.contentText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Listener 1 goes on cancelText and listener 2 on confirmText. These ids are the sourceId
        // values onItemClick switches on.
        this.cancelClickListener = new PositionClickListener(this, 1);
        this.confirmClickListener = new PositionClickListener(this, 2);
        // Called after the listeners are built, so the first pass finds them ready to install.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, telling the caller the variable was not applied.
        if (11 == variableId) {
            setInfo((MessageDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable MessageDialog Info) {
        this.info = Info;
        // OR keeps any pending 0x2, so a pending full invalidation still reinstalls the listeners.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered for the info property hear of the change before the rebind is
        // queued.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared in one locked step. Bits set later wait for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoCancelText = null;
        java.lang.String infoConfirmText = null;
        Spanned infoMessage = null;
        java.lang.String infoTitleText = null;
        MessageDialog info = this.info;

        // Either bit needs fresh texts. Worked case: invalidateAll followed by setInfo leaves 0x3,
        // so both the texts and the listeners are set. setInfo alone on a bound view leaves 0x1,
        // so only the texts are set.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null info leaves all four values null, and those nulls are written to the
                // views.
                if (info != null) {
                    // read info.confirmText
                    infoConfirmText = info.getConfirmText();
                    // read info.message
                    infoMessage = info.getMessage();
                    // read info.cancelText
                    infoCancelText = info.getCancelText();
                    // read info.titleText
                    infoTitleText = info.getTitleText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.confirmText, infoConfirmText);
            TextViewBindingAdapter.setText(this.cancelText, infoCancelText);
            TextViewBindingAdapter.setText(this.contentText, infoMessage);
            TextViewBindingAdapter.setText(this.titleText, infoTitleText);
            // Content descriptions copy the button texts when getBuildSdkInt reports 4 or more.
            if(getBuildSdkInt() >= 4) {
                this.cancelText.setContentDescription(infoCancelText);
                this.confirmText.setContentDescription(infoConfirmText);
            }
        }
        // The listeners are final, so one install per full invalidation is enough. A new info is
        // picked up at click time instead.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapters.setClickListener(this.cancelText, cancelClickListener);
            BindingAdapters.setClickListener(this.confirmText, confirmClickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // info is read at click time. With a null info the click is dropped, and a sourceId other
        // than 1 or 2 matches no case and does nothing.
        MessageDialog info = this.info;
        // info != null
        boolean infoJavaLangObjectNull;

        infoJavaLangObjectNull = (info) != (null);
        if (infoJavaLangObjectNull) {

            {
                switch (sourceId) {
                    case 2: {
                        info.notifyClick(callbackArg_0, -1);
                        break;
                    }
                    case 1: {
                        info.notifyClick(callbackArg_0, -2);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears it, including the 0x2
            // left by construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending 0x1. That does no harm, because 0x2 also passes
                // the 0x3 text mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change triggers a rebind.
        return false;
    }

}

/*
 * Pushes a RichTextDialog's cancel, confirm, title and message texts into the four TextViews and
 * routes taps on the cancel and confirm views back to that dialog through notifyClick. setInfo
 * stores the dialog, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 and does
 * the same. executeBindings later takes and clears the bits under the object lock. Either bit
 * refreshes the texts and content descriptions, but only bit 0x2 installs the two click listeners.
 * onItemClick reads info at click time, so replacing the dialog retargets clicks without
 * reinstalling the listeners.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.ui.listener.PositionClickListener;
import app.ui.dialog.RichTextDialog;

public class DialogNormalLayoutBindingImpl extends DialogNormalLayoutBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener cancelClickListener;
    @Nullable
    private final View.OnClickListener confirmClickListener;
    /**
     * Bit 0x1 marks a new info and bit 0x2 a full invalidation. The constructor's invalidateAll
     * replaces the all-bits start value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogNormalLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array from the view tree. As the next constructor reads it,
        // slot 0 is the root ConstraintLayout, 1 the title, 2 cancel, 3 confirm and 4 content.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogNormalLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[1]);
        // Tags are cleared once the views are mapped, and setRootTag records this binding on the
        // root view.
        this.cancelText.setTag(null);
        this.confirmText.setTag(null);
        this.contentText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values onItemClick switches on. Listener 1 goes on
        // cancelText and listener 2 on confirmText.
        this.cancelClickListener = new PositionClickListener(this, 1);
        this.confirmClickListener = new PositionClickListener(this, 2);
        // Runs last so the listeners already exist when the first executeBindings installs them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the info variable id is handled. Any other id returns false, so the caller knows
        // the variable was not applied.
        if (11 == variableId) {
            setInfo((RichTextDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable RichTextDialog Info) {
        this.info = Info;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags. A change made during a binding pass therefore marks the next pass instead of
        // being lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Callbacks registered for the info property hear of the change before the rebind is
        // queued.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copy, then zero, under the lock. Any bit set after this point waits for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoCancelText = null;
        Spanned infoMessage = null;
        java.lang.String infoConfirmText = null;
        java.lang.String infoTitleText = null;
        RichTextDialog info = this.info;

        // Mask 0x3 means either a new info or a full invalidation. Example: after setInfo on a
        // bound view the flags are 0x1. 0x1 & 0x3 is nonzero, so the texts are reread, but 0x1 &
        // 0x2 is zero, so the listeners are left alone.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null info all four locals stay null, and each view below is given null.
                if (info != null) {
                    // read info.cancelText
                    infoCancelText = info.getCancelText();
                    // read info.message
                    infoMessage = info.getMessage();
                    // read info.confirmText
                    infoConfirmText = info.getConfirmText();
                    // read info.titleText
                    infoTitleText = info.getTitleText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.cancelText, infoCancelText);
            // cancelText reports -2 (negative) and confirmText -1 (positive) when clicked.
            TextViewBindingAdapter.setText(this.confirmText, infoConfirmText);
            TextViewBindingAdapter.setText(this.contentText, infoMessage);
            TextViewBindingAdapter.setText(this.titleText, infoTitleText);
            // Content descriptions mirror the two button texts and are applied only when
            // getBuildSdkInt reports 4 or more.
            if(getBuildSdkInt() >= 4) {
                this.cancelText.setContentDescription(infoCancelText);
                this.confirmText.setContentDescription(infoConfirmText);
            }
        }
        // Only a full invalidation reinstalls the listeners. Both are final fields, so installing
        // them on the first pass after construction is enough.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapters.setClickListener(this.cancelText, cancelClickListener);
            BindingAdapters.setClickListener(this.confirmText, confirmClickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // info is read at click time, not at bind time. A click while info is null is dropped, and
        // so is any sourceId other than 1 or 2.
        RichTextDialog info = this.info;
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
            // True from construction until the first executeBindings, and again after any setInfo
            // or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is overwritten. That does no
                // harm, because 0x2 alone still passes the 0x3 mask and the texts are still
                // refreshed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change calls for
        // a rebind.
        return false;
    }

}

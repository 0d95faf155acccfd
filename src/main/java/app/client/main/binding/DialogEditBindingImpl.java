package app.client.main.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.ui.dialog.InputDialog;
import app.ui.listener.PositionClickListener;

/**
 * Shows an InputDialog's title, texts and input in dialog_edit; the input is written back to the
 * dialog as it is typed, and the buttons report -2 (cancel) and -1 (confirm) to it.
 */
public class DialogEditBindingImpl extends DialogEditBinding implements PositionClickListener.ClickCallback {

    private final View.OnClickListener cancelListener = new PositionClickListener(this, 1);
    private final View.OnClickListener confirmListener = new PositionClickListener(this, 2);
    private final InverseBindingListener inputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            InputDialog info = DialogEditBindingImpl.this.info;
            if (info != null) {
                info.setInputText(TextViewBindingAdapter.getTextString(inputEdit));
            }
        }
    };
    /** 0x1 info changed, 0x2 full rebind. */
    private long mDirtyFlags = -1L;

    public DialogEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private DialogEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (TextView) bindings[1],
            (EditText) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.inputEdit.setTag(null);
        this.cancelText.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (11 == variableId) {
            setInfo((InputDialog) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setInfo(@Nullable InputDialog Info) {
        this.info = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputDialog info = this.info;
        if ((dirtyFlags & 0x3L) != 0 && info != null) {
            TextViewBindingAdapter.setText(this.titleText, info.getTitleText());
            TextViewBindingAdapter.setText(this.inputEdit, info.getInputText());
            TextViewBindingAdapter.setText(this.cancelText, info.getCancelText());
            TextViewBindingAdapter.setText(this.confirmText, info.getConfirmText());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, inputListener);
            BindingAdapters.setClickListener(this.cancelText, cancelListener);
            BindingAdapters.setClickListener(this.confirmText, confirmListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        InputDialog info = this.info;
        if (info != null) {
            info.notifyClick(view, sourceId == 1 ? -2 : -1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

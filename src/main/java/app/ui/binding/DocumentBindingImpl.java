/*
 * Wires a DocumentPresenter's four guide actions to the click listeners of four text views in the
 * document layout. setDocument observes the presenter and marks bit 0x1 dirty, and invalidateAll
 * marks 0x2. executeBindings, run later by the data binding framework, consumes those bits and
 * attaches the listeners. Each listener class holds the current presenter and forwards onClick to
 * one of its methods; one instance of each is cached in a field and re-pointed on every rebind. A
 * null presenter detaches all four listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding2.BindingAdapters;
import app.ui.personal.DocumentPresenter;

public class DocumentBindingImpl extends DocumentBinding  {

    /**
     * Both tables are null because the layout has no included layouts and no views found only by
     * id, so mapBindings finds all five views from their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final AppCompatTextView headerText;
    @NonNull
    private final AppCompatTextView contentText;
    @NonNull
    private final AppCompatTextView footerText;
    @NonNull
    private final AppCompatTextView actionText;
    // click listeners, created once and reused across rebinds
    private OpenFloatWindowUseGuideListener openFloatWindowUseGuideListener;
    private OpenWechatGuideListener openWechatGuideListener;
    private OpenFloatWindowGuideListener openFloatWindowGuideListener;
    private OpenQqGuideListener openQqGuideListener;

    public DocumentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five views indexed by tag number: index 0 is the root layout and 1
        // to 4 are the text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local observable slot, slot 0, which setDocument fills with the presenter.
        super(bindingComponent, root, 1
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each view's binding tag is cleared once the view has been captured from the array.
        this.rootLayout.setTag(null);
        this.headerText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.headerText.setTag(null);
        this.contentText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.contentText.setTag(null);
        this.footerText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.footerText.setTag(null);
        this.actionText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.actionText.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so binding runs even if setDocument is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which discards earlier bits. The value 0x2 alone still
                // passes the mask 3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 20, the document, is accepted; any other id leaves the binding
        // unchanged and returns false.
        if (20 == variableId) {
            setDocument((DocumentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDocument(@Nullable DocumentPresenter Document) {
        // Moves the slot 0 observer from the previous presenter to this one, so property changes
        // on it reach onFieldChange.
        updateRegistration(0, Document);
        this.mDocument = Document;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DocumentPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(DocumentPresenter ViewModel, int fieldId) {
        // Field id 0 means all properties changed, so it marks the document bit. A change to a
        // single property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives during binding then
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentPresenter viewModel = mDocument;
        OpenFloatWindowUseGuideListener viewModelOpenFloatWindowUseGuideAndroidViewViewOnClickListener = null;
        OpenWechatGuideListener viewModelOpenWechatGuideAndroidViewViewOnClickListener = null;
        OpenFloatWindowGuideListener viewModelOpenFloatWindowGuideAndroidViewViewOnClickListener = null;
        OpenQqGuideListener viewModelOpenQqGuideAndroidViewViewOnClickListener = null;

        // Mask 3 covers both 0x1 and 0x2. For example, after the constructor's invalidateAll the
        // flags are 0x2; 0x2 & 3 is 2, so listeners are built. With a null presenter they stay
        // null.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                // read (viewModel::openFloatWindowUseGuide)
                viewModelOpenFloatWindowUseGuideAndroidViewViewOnClickListener = (((openFloatWindowUseGuideListener == null) ? (openFloatWindowUseGuideListener = new OpenFloatWindowUseGuideListener()) : openFloatWindowUseGuideListener)).setValue(viewModel);
                // read (viewModel::openWechatGuide)
                viewModelOpenWechatGuideAndroidViewViewOnClickListener = (((openWechatGuideListener == null) ? (openWechatGuideListener = new OpenWechatGuideListener()) : openWechatGuideListener)).setValue(viewModel);
                // read (viewModel::openFloatWindowGuide)
                viewModelOpenFloatWindowGuideAndroidViewViewOnClickListener = (((openFloatWindowGuideListener == null) ? (openFloatWindowGuideListener = new OpenFloatWindowGuideListener()) : openFloatWindowGuideListener)).setValue(viewModel);
                // read (viewModel::openQqGuide)
                viewModelOpenQqGuideAndroidViewViewOnClickListener = (((openQqGuideListener == null) ? (openQqGuideListener = new OpenQqGuideListener()) : openQqGuideListener)).setValue(viewModel);
            }
        }
        // Runs on the same condition as the block above, so a null presenter reaches
        // setClickListener as a null listener on all four views.
        if ((dirtyFlags & 3) != 0) {

            BindingAdapters.setClickListener(this.headerText, viewModelOpenWechatGuideAndroidViewViewOnClickListener);
            BindingAdapters.setClickListener(this.contentText, viewModelOpenQqGuideAndroidViewViewOnClickListener);
            BindingAdapters.setClickListener(this.footerText, viewModelOpenFloatWindowGuideAndroidViewViewOnClickListener);
            BindingAdapters.setClickListener(this.actionText, viewModelOpenFloatWindowUseGuideAndroidViewViewOnClickListener);
        }
    }
    /**
     * All four listener classes work the same way: setValue stores the presenter and returns this
     * only when the presenter is non-null. Any listener attached to a view therefore has a
     * presenter for onClick to call.
     */
    public static class OpenWechatGuideListener implements android.view.View.OnClickListener{
        private DocumentPresenter value;
        public OpenWechatGuideListener setValue(DocumentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openWechatGuide(arg0); 
        }
    }
    public static class OpenFloatWindowUseGuideListener implements android.view.View.OnClickListener{
        private DocumentPresenter value;
        public OpenFloatWindowUseGuideListener setValue(DocumentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openFloatWindowUseGuide(arg0); 
        }
    }
    public static class OpenQqGuideListener implements android.view.View.OnClickListener{
        private DocumentPresenter value;
        public OpenQqGuideListener setValue(DocumentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openQqGuide(arg0); 
        }
    }
    public static class OpenFloatWindowGuideListener implements android.view.View.OnClickListener{
        private DocumentPresenter value;
        public OpenFloatWindowGuideListener setValue(DocumentPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openFloatWindowGuide(arg0); 
        }
    }

    // dirty bits: 0x1 document, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

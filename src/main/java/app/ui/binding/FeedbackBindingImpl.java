/*
 * Keeps the feedback screen's two edit boxes, a character counter and a submit control in step
 * with a FeedbackPresenter. setViewModel and the observable-field callbacks only mark bits in
 * mDirtyFlags, and setViewModel also asks for a rebind. executeBindings later takes a snapshot of
 * those bits, re-reads just the fields they cover and writes the views. The two inverse listeners
 * carry typed text the other way, from each EditText into the presenter's observable fields. Those
 * fields' change notifications then come back through onFieldChange as new dirty bits. Each method
 * that reads or changes mDirtyFlags does so under synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bs.cvoice.R;

import app.ui.binding2.BindingAdapters;
import app.ui.personal.FeedbackPresenter;

/**
 * Two-way binds the presenter's problem text to contentEdit and its contact text to contactEdit.
 * tipText shows the problem text's character count, and titleText gets the submit click. Dirty
 * bits: 0x1 contact field, 0x2 problem field, 0x4 presenter, 0x8 full rebind.
 */
public class FeedbackBindingImpl extends FeedbackBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final EditText contactEdit;
    private FeedbackClickListener clickListener;
    /**
     * Copies contentEdit's current text into the presenter's problem-text field, skipping when the
     * presenter or that field is null, so text typed before a presenter is bound is not stored
     * anywhere.
     */
    private InverseBindingListener feedbackCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Called after the change has been applied.
            String newValue = TextViewBindingAdapter.getTextString(contentEdit);
            if ((mViewModel != null)) {
                ObservableField<String> viewModelProblemText = mViewModel.getProblemText();

                if ((viewModelProblemText != null)) {
                    viewModelProblemText.set(newValue);
                }

            }

        }
    };
    /**
     * Copies contactEdit's text back into the contact-text field, with the same null skips.
     */
    private InverseBindingListener contentCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Called after the change has been applied.
            String newValue = TextViewBindingAdapter.getTextString(contactEdit);
            if ((mViewModel != null)) {
                ObservableField<String> viewModelContactText = mViewModel.getContactText();

                if ((viewModelContactText != null)) {
                    viewModelContactText.set(newValue);
                }

            }

        }
    };
    // 脏标示
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_feed_back, 5);
        sViewsWithIds.put(R.id.tv_total_num, 6);
        sViewsWithIds.put(R.id.tv_upload, 7);
        sViewsWithIds.put(R.id.recyclerImage, 8);
        sViewsWithIds.put(R.id.tv_contact, 9);
    }

    /**
     * mapBindings walks root and fills a 10-slot array with the layout's views, which the private
     * constructor then assigns to fields.
     */
    public FeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots: 0 for the contact field, 1 for the
        // problem field and 2 for the presenter, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (EditText) bindings[1]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]);
        this.contentEdit.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contactEdit = (EditText) bindings[3];
        this.contactEdit.setTag(null);
        this.titleText.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, because the pass it requests writes those
        // views; its 0x8 is included in every mask executeBindings tests, so the first pass fills
        // all views and attaches the text watchers.
        invalidateAll();
    }

    /**
     * Field id 0 is data binding's whole-object notification; only that raises the presenter bit,
     * while other property ids are ignored and report false.
     */
    private boolean onChangeModel(FeedbackPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through registration slot 0, the contact field; a whole-value change marks 0x1 so
     * the next pass re-reads it into contactEdit.
     */
    private boolean onChangeContent(ObservableField<String> ModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, the problem field; 0x2 makes the next pass refresh both contentEdit and the count in
     * tipText.
     */
    private boolean onChangeCountText(ObservableField<String> ModelCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FeedbackPresenter ViewModel) {
        // Registering in slot 2 makes later notifications from this presenter arrive through
        // onFieldChange case 2; 20 is the same variable id setVariable accepts.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change arriving while views are
            // being written sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final FeedbackPresenter ViewModel = this.mViewModel;
        ObservableField<String> ModelCountText;
        String modelContentV = null;
        FeedbackClickListener viewModelSubmitClickAndroidXDatabindingViewDataBindingAdapterOnClick = null;
        ObservableField<String> modelContent;
        String modelCountTextV = null;
        String modelContentGetV1String = null;
        boolean viewModelProblemTextVLengthGreaterThan0 = false;
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers the contact field, the presenter or a full rebind: a new presenter can
            // hold a different field object, so the field is fetched again and re-registered in
            // slot 0, not just re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    modelContent = ViewModel.getContactText();
                } else {
                    modelContent = null;
                }
                updateRegistration(0, modelContent);


                if (modelContent != null) {
                    modelContentV = modelContent.get();
                }
            }
            // 0xe does the same for the problem field in registration slot 1.
            if ((dirtyFlags & 0xeL) != 0) {

                if (ViewModel != null) {
                    ModelCountText = ViewModel.getProblemText();
                } else {
                    ModelCountText = null;
                }
                updateRegistration(1, ModelCountText);


                if (ModelCountText != null) {
                    modelCountTextV = ModelCountText.get();
                }


                modelContentGetV1String = modelCountTextV;
                // Tests only for null, not for length; it picks bit 0x10 (text present) or 0x20
                // (null), and these bits live only in the local copy, never in mDirtyFlags.
                viewModelProblemTextVLengthGreaterThan0 = (modelContentGetV1String) != null;
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelProblemTextVLengthGreaterThan0) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
            // 0xc covers the presenter or a full rebind: the listener depends only on which
            // presenter is bound, so text-field changes leave it alone.
            if ((dirtyFlags & 0xcL) != 0) {

                if (ViewModel != null) {
                    // the click listener is created once and reused
                    if (clickListener == null) {
                        clickListener = new FeedbackBindingImpl.FeedbackClickListener();
                    }
                    viewModelSubmitClickAndroidXDatabindingViewDataBindingAdapterOnClick = clickListener.withModel(ViewModel);
                }
            }
        }


        int viewModelProblemTextVLengthGreaterThan0IntValue0 = 0;


        // Worked case: problem text "abc" sets 0x10, so the length 3 is taken and tipText shows
        // "3"; a null text sets 0x20 and skips the length call.
        if ((dirtyFlags & 0x10L) != 0 && (modelContentGetV1String) != null) {
            viewModelProblemTextVLengthGreaterThan0IntValue0 = modelCountTextV.length();
        }


        // character count of the problem text, "0" when it is null
        int viewModelProblemTextVLengthGreaterThan0String = 0;
        String problemTextCount = null;
        if ((dirtyFlags & 0xeL) != 0) {

            viewModelProblemTextVLengthGreaterThan0String = viewModelProblemTextVLengthGreaterThan0 ? viewModelProblemTextVLengthGreaterThan0IntValue0 : 0;
            problemTextCount = String.valueOf(viewModelProblemTextVLengthGreaterThan0String);

        }
        if ((dirtyFlags & 0xeL) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text matches what the view
            // already shows, so the echo after typing (inverse listener sets the field, the field
            // notifies, a 0x2 pass runs) does not rewrite the EditText.
            TextViewBindingAdapter.setText(this.contentEdit, (String) modelCountTextV);
            TextViewBindingAdapter.setText(this.tipText, problemTextCount);
        }
        // Only invalidateAll sets 0x8, so the watchers are attached once rather than on every
        // presenter or text change; after each edit they call the matching inverse listener.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, null, feedbackCallback);
            TextViewBindingAdapter.setTextWatcher(this.contactEdit, null, null, null, contentCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.contactEdit, modelContentV);
        }
        // When no presenter is bound the listener variable stays null, and that null is what is
        // passed here.
        if ((dirtyFlags & 0xcL) != 0) {

            BindingAdapters.setClickListener(this.titleText, viewModelSubmitClickAndroidXDatabindingViewDataBindingAdapterOnClick);
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((FeedbackPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContent((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeCountText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeModel((FeedbackPresenter) object, fieldId);
        }
        return false;
    }


    //inner class

    public static class FeedbackClickListener implements View.OnClickListener {
        private FeedbackPresenter model;

        public FeedbackClickListener withModel(FeedbackPresenter model) {
            this.model = model;
            return (this.model == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {


            // executeBindings calls withModel only with a non-null presenter, so model is set by
            // the time this listener reaches titleText.
            model.onSubmitClick(arg0);
        }
    }
}

/*
 * Holds the state behind an input dialog and builds an EditDialog to show it. The Builder collects
 * string resource ids, the initial input text and counter settings, and the constructor copies
 * them. When a counter key is set, the constructor also reads a stored count from the "dialogs"
 * preference group to decide whether the limit is reached. The text getters turn resource ids into
 * strings through the owner's activity, so that activity must be reachable when they are called. A
 * negative button event raises the stored count by one.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import app.task.ObservableData;
import app.ui.AppHelper;
import app.ui2.DialogModel;
import app.ui2.HostActivity;
import app.ui2.ModelDialog;

import com.bs.cvoice.R;

public class InputDialog extends DialogModel {

    public static final String CACHE_GROUP = "dialogs";
    /**
     * Observable flag the view can bind to; it starts false.
     */
    public final ObservableBoolean noMoreChecked = new ObservableBoolean();
    public final int cancelTextRes;
    public final int confirmTextRes;
    public final int titleRes;
    public String inputText;
    public final int noMoreTextRes;
    public final Object[] formatArgs;
    public final String counterKey;
    public final int counterLimit;
    /**
     * Set only when a counter key is given; it stays null otherwise, which turns off the count
     * update in onViewEvent.
     */
    public ObservableData<Integer> counterLiveData;
    /**
     * Count read once at construction; this snapshot is not refreshed when the stored value
     * changes.
     */
    public final int counterValue;
    public final boolean limitReached;

    public InputDialog(Builder builder) {
        cancelTextRes = Builder.getCancelRes(builder);
        confirmTextRes = Builder.getConfirmRes(builder);
        titleRes = Builder.getTitleRes(builder);
        inputText = Builder.getInputText(builder);
        noMoreTextRes = Builder.getNoMoreRes(builder);
        formatArgs = Builder.getFormatArgs(builder);
        counterKey = Builder.getCounterKey(builder);
        counterLimit = Builder.getCounterLimit(builder);

        // Example: a stored count of 2 with a limit of 3 gives limitReached false; after one
        // negative click the stored value becomes 3, so the next dialog built with that key has
        // limitReached true.
        if (!TextUtils.isEmpty(counterKey)) {
            counterLiveData = AppHelper.getPreference(CACHE_GROUP, counterKey, 0);
            counterValue = counterLiveData.getValue();
            if (counterValue >= counterLimit) {
                limitReached = true;
            } else {
                limitReached = false;
            }
        } else {
            // Without a key there is no stored count to compare, so the Builder's counting flag
            // decides the result directly.
            limitReached = Builder.isCounting(builder);
            counterValue = 0;
        }
    }

    @Override
    public String getTitle() {
        return "输入框";
    }

    @Override
    public void onViewEvent(View source, int which) {
        super.onViewEvent(source, which);
        // Posts the snapshot plus one, so repeated negative events on the same instance all write
        // the same value instead of counting up.
        if (counterLiveData != null && which == DialogInterface.BUTTON_NEGATIVE) {
            counterLiveData.postValue(counterValue + 1);
        }
    }

    @Override
    public ModelDialog createDialog(HostActivity activity) {
        return new EditDialog(activity);
    }

    public String getInputText() {
        return inputText;
    }

    public String getCancelText() {
        return getOwner().getActivity().getString(cancelTextRes);
    }

    public ObservableBoolean getNoMoreChecked() {
        return noMoreChecked;
    }

    public String getNoMoreText() {
        return getOwner().getActivity().getString(noMoreTextRes);
    }

    public String getConfirmText() {
        return getOwner().getActivity().getString(confirmTextRes);
    }

    public String getTitleText() {
        return getOwner().getActivity().getString(titleRes);
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /**
     * Collects settings for an InputDialog. The text resources default to the shared cancel,
     * confirm, title and no-more strings, and the static getters let the InputDialog constructor
     * read the private fields.
     */
    public static class Builder {
        private int cancelTextRes = R.string.dialog_cancel;
        private int confirmTextRes = R.string.dialog_confirm;
        private int titleRes = R.string.dialog_title;
        private boolean counting;
        private String counterKey;
        private int counterLimit;
        private Object[] formatArgs;
        private int noMoreTextRes = R.string.dialog_no_more_reminders;
        //初始化的文本
        private String inputText;

        public static int getCancelRes(Builder builder) {
            return builder.cancelTextRes;
        }

        public static int getConfirmRes(Builder builder) {
            return builder.confirmTextRes;
        }

        public static int getTitleRes(Builder builder) {
            return builder.titleRes;
        }

        public static String getInputText(Builder builder) {
            return builder.inputText;
        }

        public static int getNoMoreRes(Builder builder) {
            return builder.noMoreTextRes;
        }

        public static Object[] getFormatArgs(Builder builder) {
            return builder.formatArgs;
        }

        public static String getCounterKey(Builder builder) {
            return builder.counterKey;
        }

        public static int getCounterLimit(Builder builder) {
            return builder.counterLimit;
        }

        public static boolean isCounting(Builder builder) {
            return builder.counting;
        }

        public InputDialog build() {
            return new InputDialog(this);
        }

        public Builder setCancelRes(int cancelRes) {
            cancelTextRes = cancelRes;
            return this;
        }

        public Builder setConfirmRes(int confirmRes) {
            confirmTextRes = confirmRes;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        /**
         * Also turns counting on; a null or empty key still sends the constructor down the keyless
         * path.
         */
        public Builder setCounter(String key, int counterLimit) {
            counting = true;
            counterKey = key;
            this.counterLimit = counterLimit;
            return this;
        }

        public Builder setNoMoreRes(int noMoreRes) {
            noMoreTextRes = noMoreRes;
            // Changing the no-more text also turns counting on, which sets limitReached when no
            // counter key is given.
            counting = true;
            return this;
        }

        public Builder enableCounting() {
            counting = true;
            return this;
        }
    }
}

/*
 * Model for a message dialog whose text is HTML held as a plain string, shown through a
 * SimpleDialog. The Builder collects literal button and title strings, the HTML message with
 * optional format arguments, an optional custom layout and a counter. The constructor copies these
 * and, when a counter key is set, reads the stored count from the "dialogs" preference group.
 * getMessage formats and parses the HTML, expands <app> tags through handleTag, and sends link
 * taps to WebViewActivity. A negative button event stores the count plus one.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import app.ui.AppHelper;
import app.task.ObservableData;
import app.ui2.DialogModel;
import app.ui2.HostActivity;
import app.ui2.ModelDialog;

import com.bs.cvoice.R;
import com.bs.cvoice.main.base.WebViewActivity;

import org.xml.sax.XMLReader;

public class MessageDialog extends DialogModel {

    public static final String CACHE_GROUP = "dialogs";
    public final ObservableBoolean noMoreChecked = new ObservableBoolean();
    public final String cancelText;
    public final String confirmText;
    public final String titleText;
    public final String noMoreText;
    public final Object[] formatArgs;
    public final String counterKey;
    public final int counterLimit;
    /**
     * Zero means the default simple layout is used; any other id replaces the dialog's content
     * area in SimpleDialog.onModelBound.
     */
    public int layoutRes;
    public final String messageHtml;
    public ObservableData<Integer> counterLiveData;
    public final int counterValue;
    public final boolean limitReached;

    public MessageDialog(Builder builder) {
        // The builder's dialog tag goes to the DialogModel constructor; it is null unless
        // setDialogTag was called.
        super(Builder.getDialogTag(builder));
        layoutRes = Builder.getLayoutRes(builder);
        cancelText = Builder.getCancelText(builder);
        confirmText = Builder.getConfirmText(builder);
        titleText = Builder.getTitleText(builder);
        messageHtml = Builder.getMessageHtml(builder);
        noMoreText = Builder.getNoMoreText(builder);
        formatArgs = Builder.getFormatArgs(builder);
        counterKey = Builder.getCounterKey(builder);
        counterLimit = Builder.getCounterLimit(builder);

        // A null or empty key skips storage. With a key, a stored count at or above counterLimit
        // marks the limit as reached: a count of 5 with a limit of 5 is reached, and 4 is not.
        if (!TextUtils.isEmpty(counterKey)) {
            counterLiveData = AppHelper.getPreference(CACHE_GROUP, counterKey, 0);
            counterValue = counterLiveData.getValue();
            if (counterValue >= counterLimit) {
                limitReached = true;
            } else {
                limitReached = false;
            }
        } else {
            // Keyless dialogs take the counting flag as it is, and counterValue stays 0.
            limitReached = Builder.isCounting(builder);
            counterValue = 0;
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html.fromHtml calls this for tags it does not recognise. An opening <app> tag inserts
        // the app name at that point and the closing tag adds nothing, so "Welcome to <app></app>"
        // shows the name in place.
        if (opening && tag.equals("app")) {
            output.append(getOwner().getActivity().getText(R.string.app_name));
        }
    }

    @Override
    public void onViewEvent(View source, int which) {
        super.onViewEvent(source, which);
        // counterValue is fixed at construction, so every negative event from this instance posts
        // the same value.
        if (counterLiveData != null && which == DialogInterface.BUTTON_NEGATIVE) {
            counterLiveData.postValue(counterValue + 1);
        }
    }

    @Override
    public ModelDialog createDialog(HostActivity activity) {
        return new SimpleDialog(activity);
    }

    public Spanned getMessage() {
        // When no message is set, the caller gets null rather than an empty string.
        if (messageHtml == null) {
            return null;
        }
        String text;
        if (formatArgs != null) {
            // Arguments are substituted before parsing, so any markup they contain is parsed as
            // HTML too.
            text = String.format(messageHtml, formatArgs);
        } else {
            text = messageHtml;
        }
        try {
            // The cast relies on fromHtml returning a SpannableStringBuilder. If the cast or the
            // parsing throws, the catch returns the unparsed text with its tags visible.
            SpannableStringBuilder spannable = (SpannableStringBuilder) Html.fromHtml(text, null, MessageDialog.this);
            int length = spannable.length();
            // Each URLSpan produced by an anchor is swapped for a subclass with the same URL,
            // start, end and flags. Its click goes to openUrl instead of the default link
            // handling.
            URLSpan[] urls = spannable.getSpans(0, length, URLSpan.class);
            for (final URLSpan span : urls) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int flags = spannable.getSpanFlags(span);
                ClickableSpan clickable = new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View view) {
                        openUrl(view, span.getURL());
                    }
                };
                // The old span is removed before the replacement is set on the same range, so each
                // anchor keeps a single link span.
                spannable.removeSpan(span);
                spannable.setSpan(clickable, start, end, flags);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(text);
        }
    }

    public void openUrl(View widget, String url) {
        // Opens the URL in WebViewActivity from the owner's activity; the widget argument is not
        // used.
        WebViewActivity.start(getOwner().getActivity(), url);
    }

    public String getCancelText() {
        return cancelText;
    }

    public ObservableBoolean getNoMoreChecked() {
        return noMoreChecked;
    }

    public String getNoMoreText() {
        return noMoreText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    /**
     * Collects MessageDialog settings. The button, title and no-more texts default to literal
     * strings, while layoutRes, counterLimit and the message start unset.
     */
    public static class Builder {
        private String dialogTag;
        private int layoutRes;
        private String cancelText = "取消";
        private String confirmText = "确认";
        private String titleText = "提示";
        private String messageHtml;
        private boolean counting;
        private Object[] formatArgs;
        private String noMoreText = "不再提醒";
        private String counterKey;
        private int counterLimit;

        public static String getDialogTag(Builder builder) {
            return builder.dialogTag;
        }

        public static int getLayoutRes(Builder builder) {
            return builder.layoutRes;
        }

        public static boolean isCounting(Builder builder) {
            return builder.counting;
        }

        public static String getCancelText(Builder builder) {
            return builder.cancelText;
        }

        public static String getConfirmText(Builder builder) {
            return builder.confirmText;
        }

        public static String getTitleText(Builder builder) {
            return builder.titleText;
        }

        public static String getMessageHtml(Builder builder) {
            return builder.messageHtml;
        }

        public static String getNoMoreText(Builder builder) {
            return builder.noMoreText;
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

        public MessageDialog build() {
            return new MessageDialog(this);
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setMessageHtml(String messageHtml) {
            this.messageHtml = messageHtml;
            return this;
        }

        /**
         * Only this method sets formatArgs, and setMessageHtml does not clear them, so a later
         * setMessageHtml call is still formatted with the earlier arguments.
         */
        public Builder setMessageHtmlWithArgs(String messageHtml, Object[] formatArgs) {
            this.messageHtml = messageHtml;
            this.formatArgs = formatArgs;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setCounter(String key, int counterLimit) {
            counting = true;
            counterKey = key;
            this.counterLimit = counterLimit;
            return this;
        }

        public Builder setNoMoreText(String noMoreText) {
            this.noMoreText = noMoreText;
            // Also turns counting on, which makes limitReached true when no counter key is set.
            counting = true;
            return this;
        }

        public Builder enableCounting() {
            counting = true;
            return this;
        }

        public Builder setDialogTag(String tag) {
            this.dialogTag = tag;
            return this;
        }
    }
}

/*
 * Model for a dialog whose message is an HTML string resource, shown through a NormalDialog;
 * PermissionHandler uses it for its prompts. The Builder holds string resource ids, optional
 * format arguments, a counter and an optional UrlResolver. The constructor copies these and, when
 * a counter key is set, reads the stored count from the "dialogs" preference group. getMessage
 * loads and formats the resource, parses it as HTML with <app> expanded by handleTag, and wraps
 * every link so a tap passes through the resolver and opens WebViewActivity. A negative button
 * event stores the count plus one.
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

//权限引导等
public class RichTextDialog extends DialogModel {

    public static final String CACHE_GROUP = "dialogs";
    public final ObservableBoolean noMoreChecked = new ObservableBoolean();
    public final int cancelTextRes;
    public final int confirmTextRes;
    public final int titleRes;
    public final int messageRes;
    public final int noMoreTextRes;
    public final Object[] formatArgs;
    public final String counterKey;
    public final int counterLimit;
    public ObservableData<Integer> counterLiveData;
    public final int counterValue;
    public final boolean limitReached;
    /**
     * Optional; when it is null, link URLs open unchanged.
     */
    private UrlResolver urlResolver;

    public RichTextDialog(Builder builder) {
        // The builder's message text goes to the DialogModel constructor, not into the displayed
        // message, which comes from messageRes.
        super(Builder.getMessageText(builder));
        cancelTextRes = Builder.getCancelRes(builder);
        confirmTextRes = Builder.getConfirmRes(builder);
        titleRes = Builder.getTitleRes(builder);
        messageRes = Builder.getMessageRes(builder);
        noMoreTextRes = Builder.getNoMoreRes(builder);
        formatArgs = Builder.getFormatArgs(builder);
        counterKey = Builder.getCounterKey(builder);
        counterLimit = Builder.getCounterLimit(builder);
        urlResolver = Builder.getUrlResolver(builder);

        // With a key, the stored count decides: a count of 0 with a limit of 1 gives false, and
        // once a negative event stores 1, the next dialog with that key gives true.
        if (!TextUtils.isEmpty(counterKey)) {
            counterLiveData = AppHelper.getPreference(CACHE_GROUP, counterKey, 0);
            counterValue = counterLiveData.getValue();
            if (counterValue >= counterLimit) {
                limitReached = true;
            } else {
                limitReached = false;
            }
        } else {
            // Without a key, the Builder's counted flag is used directly and counterValue is 0.
            limitReached = Builder.isCounting(builder);
            counterValue = 0;
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Turns an opening <app> tag into the app name; closing tags and any other unknown tag add
        // nothing.
        if (opening && tag.equals("app")) {
            output.append(getOwner().getActivity().getText(R.string.app_name));
        }
    }

    @Override
    public void onViewEvent(View source, int which) {
        super.onViewEvent(source, which);
        // Uses the snapshot taken at construction, so several negative events on one instance all
        // store the same number.
        if (counterLiveData != null && which == DialogInterface.BUTTON_NEGATIVE) {
            counterLiveData.postValue(counterValue + 1);
        }
    }

    @Override
    public ModelDialog createDialog(HostActivity activity) {
        return new NormalDialog(activity);
    }

    public Spanned getMessage() {
        String text;
        if (formatArgs != null) {
            // getString formats the resource with the arguments, so the format specifiers live in
            // the string resource. messageRes starts at 0 in the Builder, so setMessageRes or
            // setMessageResWithArgs has to be called first for the lookup to find a string.
            text = getOwner().getActivity().getString(messageRes, formatArgs);
        } else {
            text = getOwner().getActivity().getString(messageRes);
        }
        try {
            // If fromHtml's result is not a SpannableStringBuilder, or parsing throws, the catch
            // shows the formatted string as plain text with its tags included.
            SpannableStringBuilder spannable = (SpannableStringBuilder) Html.fromHtml(text, null, RichTextDialog.this);
            int length = spannable.length();
            URLSpan[] urls = spannable.getSpans(0, length, URLSpan.class);
            // Each link span is replaced, over the same range and with the same flags, by one
            // whose click goes to openUrl instead of the default handling.
            for (final URLSpan span : urls) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int flags = spannable.getSpanFlags(span);
                ClickableSpan clickable = new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View view) {
                        // The resolver is looked up and applied at tap time, not during parsing,
                        // and the URL it returns is the one that opens.
                        String url = span.getURL();
                        if (getUrlResolver(RichTextDialog.this) != null) {
                            url = getUrlResolver(RichTextDialog.this).resolve(url);
                        }
                        openUrl(view, url);
                    }
                };
                spannable.removeSpan(span);
                spannable.setSpan(clickable, start, end, flags);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(text);
        }
    }

    /**
     * Static accessor that the anonymous span uses to read the enclosing dialog's private
     * resolver.
     */
    public static UrlResolver getUrlResolver(RichTextDialog dialog) {
        return dialog.urlResolver;
    }

    /**
     * Starts WebViewActivity with the URL from the owner's activity; the widget argument is not
     * used.
     */
    public void openUrl(View widget, String url) {
        WebViewActivity.start(getOwner().getActivity(), url);
    }

    /**
     * These text getters resolve their resource ids through the owner's activity on every call.
     */
    public String getCancelText() {
        return getOwner().getActivity().getString(cancelTextRes);
    }

    public ObservableBoolean getNoMoreChecked() {
        return noMoreChecked;
    }

    public String getConfirmText() {
        return getOwner().getActivity().getString(confirmTextRes);
    }

    public String getTitleText() {
        return getOwner().getActivity().getString(titleRes);
    }

    public String getNoMoreText() {
        return getOwner().getActivity().getString(noMoreTextRes);
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    /**
     * Collects RichTextDialog settings. The text ids default to the shared dialog strings, while
     * messageRes starts at 0 and counted starts false.
     */
    public static class Builder {
        private int cancelTextRes = R.string.dialog_cancel;
        private int confirmTextRes = R.string.dialog_confirm;
        private int titleRes = R.string.dialog_title;
        private int messageRes;
        private boolean counted;
        private String messageText;
        private Object[] formatArgs;
        private int noMoreTextRes = R.string.dialog_no_more_reminders;
        private String counterKey;
        private int counterLimit;
        private UrlResolver urlResolver;

        public static String getMessageText(Builder builder) {
            return builder.messageText;
        }

        public static int getCancelRes(Builder builder) {
            return builder.cancelTextRes;
        }

        public static boolean isCounting(Builder builder) {
            return builder.counted;
        }

        public static int getConfirmRes(Builder builder) {
            return builder.confirmTextRes;
        }

        public static int getTitleRes(Builder builder) {
            return builder.titleRes;
        }

        public static int getMessageRes(Builder builder) {
            return builder.messageRes;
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

        public static UrlResolver getUrlResolver(Builder builder) {
            return builder.urlResolver;
        }

        public RichTextDialog build() {
            return new RichTextDialog(this);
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

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        /**
         * setMessageRes does not clear formatArgs, so arguments set here still apply if the
         * resource id is replaced later.
         */
        public Builder setMessageResWithArgs(int messageRes, Object[] formatArgs) {
            this.messageRes = messageRes;
            this.formatArgs = formatArgs;
            return this;
        }

        public Builder setMessageText(String messageText) {
            this.messageText = messageText;
            return this;
        }

        /**
         * Also turns counted on; the key must be non-empty for the stored count to be used.
         */
        public Builder setCounter(String key, int counterLimit) {
            counted = true;
            counterKey = key;
            this.counterLimit = counterLimit;
            return this;
        }

        public Builder setNoMoreRes(int noMoreRes) {
            noMoreTextRes = noMoreRes;
            // Also turns counted on, so a keyless dialog with a custom no-more text reports
            // limitReached true.
            counted = true;
            return this;
        }

        public Builder enableCounting() {
            counted = true;
            return this;
        }

        public Builder setUrlResolver(UrlResolver resolver) {
            urlResolver = resolver;
            return this;
        }
    }

    /**
     * Maps a link URL from the message to the URL that is actually opened; it is called once per
     * tap.
     */
    public interface UrlResolver {
        String resolve(String url);
    }
}

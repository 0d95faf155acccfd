/*
 * Static data-binding adapters that load images through Glide, set text and content descriptions
 * from string resource ids, wrap click listeners with tracking calls, and map voice state integers
 * to a description or hint text. Both resource setters treat id 0 as no value and keep what the
 * view already shows.
 */
package app.ui.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;
import app.tracking.EventReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.ui.ActivityTracker;
import app.voice.VoiceStateViewModel;

@BindingMethods(
        @BindingMethod(
                attribute = "android:onClick",
                method = "setOnClickListener",
                type = View.class
        )
)
public class BindingAdapters {

    /**
     * With requireAll false the adapter runs when any one attribute is bound; unbound ones arrive
     * as null, leaving that Glide option unset.
     */
    @BindingAdapter(requireAll = false, value = {"imageUrl", "placeHolder", "error"})
    public static void loadImage(final ImageView imageView, String url,
                                 final Drawable placeholder, final Drawable error) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholder)
                .error(error);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    // Takes a string resource id; 0 leaves the current description untouched
    @BindingAdapter("android:contentDescription")
    public static void setContentDescription(View textView, int textId) {
        if (textId == 0) {
            return;
        }
        textView.setContentDescription(textView.getResources().getString(textId));
    }

    // Wraps the listener so the shared click hooks run before it
    @BindingAdapter("android:onClick")
    public static void setClickListener(final View target, final View.OnClickListener listener) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking calls run before the wrapped listener, so the click is recorded
                // even if the listener then throws.
                ActivityTracker.getMessage(target.getWindowToken());
                EventReporter.reportClick(v);
                listener.onClick(v);
            }
        });
    }

    @BindingAdapter("android:text")
    public static void setTextRes(TextView textView, int resId) {
        // Id 0 never names a resource, so passing it to setText would fail the lookup.
        if (resId == 0) {
            return;
        }
        textView.setText(resId);
    }

    /** Names the voice state in the view's content description, as VoiceTextView does. */
    @BindingAdapter("voiceState")
    public static void bindState(View view, int state) {
        view.setContentDescription(VoiceStateViewModel.stateName(state));
    }

    /** Shows what the record control does in the voice state: record, finish, or record again. */
    @BindingAdapter("voiceStateText")
    public static void bindStateText(TextView textView, int state) {
        // State 0 yields id 0, which setTextRes skips, so the text stays unchanged; other states
        // take their hint resource from the view model.
        setTextRes(textView, state == 0 ? 0 : VoiceStateViewModel.hintResOf(state));
    }
}

package com.bs.cvoice.main;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.voice.VoiceRepository;

/** Test helper: drives the main screen the way a person would. */
public final class MainScreen {
    private MainScreen() {
    }

    /** Starts the launcher activity, with privacy consent already given unless asked otherwise. */
    public static ActivityController<MainActivity> start(boolean consented) {
        if (consented) {
            VoiceRepository.userPrivacy.postValue(true);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(controller.get());
        return controller;
    }

    /** The binding of the main screen's layout. */
    public static app.ui.binding.ActivityMainBinding binding(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (app.ui.binding.ActivityMainBinding) content.getChildAt(0).getTag();
    }

    /** Runs what is posted to the main thread, lets background work land and lays the screen out. */
    public static void settle(android.app.Activity activity) {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    public static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item at " + position, holder);
        return holder.itemView;
    }

    /** The latest dialog, which must be showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.isShowing() ? dialog : null;
    }

    /** Clicks the view in the dialog that shows the given text. */
    public static void clickInDialog(String text) {
        View view = findText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text fields under the view, in layout order. */
    public static java.util.List<android.widget.EditText> editTexts(View view) {
        java.util.List<android.widget.EditText> fields = new java.util.ArrayList<>();
        if (view instanceof android.widget.EditText) {
            fields.add((android.widget.EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return fields;
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

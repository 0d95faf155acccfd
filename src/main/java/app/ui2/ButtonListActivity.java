/*
 * An activity whose content is a vertical, scrolling column of buttons added at runtime. Each
 * lifecycle callback is logged under the activity's simple class name.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

public class ButtonListActivity extends AppCompatActivity {
    private LinearLayout container;
    /**
     * This is evaluated per instance, so each subclass logs under its own simple name.
     */
    public String tag = getClass().getSimpleName();

    public ButtonListActivity() {
    }

    /**
     * container is created in onCreate, so calling this before onCreate throws a
     * NullPointerException.
     */
    public void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Each button spans the column's width and
        // takes its own height.
        container.addView(button, new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(this.tag, "onCreate: ");
        this.container = new LinearLayout(this);
        // 1 is LinearLayout.VERTICAL, so the buttons stack top to bottom.
        this.container.setOrientation(1);
        // A ScrollView holds a single child. Wrapping the column in one lets a long button list
        // scroll.
        ScrollView view = new ScrollView(this);
        view.addView(this.container);
        this.setContentView(view);
    }

    /**
     * Each lifecycle override only calls super and logs, so the order of the log lines shows the
     * callback sequence.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(this.tag, "onDestroy: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(this.tag, "onNewIntent: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(this.tag, "onPause: ");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(this.tag, "onRestart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(this.tag, "onResume: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(this.tag, "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(this.tag, "onStop: ");
    }
}

/*
 * Puts a subclass's screen under a shared title bar. onCreate installs the title layout and finds
 * the content frame. The three setContentView overloads and inflateBinding then place content
 * inside that frame, and setTitle(int) and setTitleText write to the bar's text view instead of
 * the window title. The frame is set only at the end of onCreate, so content must be set after
 * super.onCreate returns.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bs.cvoice.R;

public class TitleActivity extends BaseHostActivity {
    private TextView titleView;
    private FrameLayout contentFrame;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because this class's own override would inflate
        // into contentFrame, which is still null at this point.
        super.setContentView(R.layout.activity_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.title);
        contentFrame = findViewById(R.id.content);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.addView(view, params);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Inflates the layout into the content frame, attached, and returns the generated binding
     * typed as the caller's T.
     */
    public <T extends ViewDataBinding> T inflateBinding(int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(this),layoutId, contentFrame, true);
    }
}

/*
 * A non-cancelable status dialog that shows one of several views chosen by a status code, plus an
 * optional message, and then closes itself on a timer. updateState drives it: status 5 closes at
 * once, and any other status shows the mapped view and restarts the auto-dismiss, which
 * postDismiss schedules on the window's decor view.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bs.cvoice.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    private View currentView;
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private SparseArray<View> views = new SparseArray<>();

    public LoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LoadingDialog(@NonNull Context context, int style) {
        super(context, style);
    }

    public void postDismiss(long delayMillis){
        Window window = getWindow();
        if(window == null) {
            return;
        }
        // Removing the pending task first means only the latest delay counts, so a second
        // updateState within the window restarts the timer.
        window.getDecorView().removeCallbacks(dismissTask);
        window.getDecorView().postDelayed(dismissTask, delayMillis);
    }

    public void updateState(DialogState state) {
        if(state.status == 5) {
            dismiss();
            return;
        }
        // Only 1, 3 and 4 are mapped in onCreate, so status 2 or any other code hides the previous
        // view and shows none.
        View view = views.get(state.status);
        if (view != currentView) {
            if (currentView != null) {
                currentView.setVisibility(View.GONE);
            }
            currentView = view;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if(state.message != null){
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(state.message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Example: status 2 closes after 700 ms, and any other shown status closes after 1500 ms.
        showFor(state.status == 2 ? 700 : 1500);
    }

    public void showFor(long delay){
        if(!isShowing()){
            show();
        }
        postDismiss(delay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        messageView = findViewById(R.id.loading_message);

        views.put(3, findViewById(R.id.status_view_3));
        views.put(1, findViewById(R.id.status_view_1));
        views.put(4, findViewById(R.id.status_view_4));
        // Back presses and outside touches cannot close it, so closing is left to status 5, the
        // timer or direct calls.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }
}

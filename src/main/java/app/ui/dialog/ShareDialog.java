/*
 * Share dialog that slides in at the bottom of the screen. onCreate inflates its layout, pins the
 * window to the bottom at full width, and wires two icons. Each icon asks VoiceStateViewModel to
 * open another app by package name and then dismisses the model. A cancel, such as a back press,
 * also dismisses the model. Model binding and state changes are ignored.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.tracking.EventReporter;
import app.ui.binding.DialogSendOtherBinding;
import app.ui2.DialogModel;
import app.ui2.ModelDialog;
import app.voice.VoiceStateViewModel;

import com.bs.cvoice.R;

public class ShareDialog extends ModelDialog {
    public DialogSendOtherBinding binding;

    public ShareDialog(@NonNull final Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public void onModelBound(DialogModel model) {
    }

    @Override
    public void onStateChanged(int observeState) {
    }

    public int getWidth(WindowManager windowManager) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_send_other, null, false);
        final View content = binding.getRoot();
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A null background drops the window's default frame, so only the layout's own drawing
        // shows.
        window.setBackgroundDrawable(null);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog takes the full screen width,
        // with its height fitted to the content.
        window.setLayout(-1, -2);

        binding.wechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this icon reports the click to EventReporter before opening the app.
                EventReporter.reportClick(v);
                VoiceStateViewModel.INSTANCE.openAppWithTip(v, getModel().getOwner().getActivity(), "com.tencent.mm");
                getModel().dismiss();
            }
        });
        binding.qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceStateViewModel.INSTANCE.openAppWithTip(v, getModel().getOwner().getActivity(), "com.tencent.mobileqq");
                getModel().dismiss();
            }
        });

        // Cancellation is not turned off here, so the back key cancels the dialog; this listener
        // keeps the model in step by dismissing it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("dialog", "onCancel: ");
                getModel().dismiss();
            }
        });
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}

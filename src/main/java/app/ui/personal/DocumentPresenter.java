/*
 * Click handlers for the help screens. Each one opens ContentActivity from the current activity
 * with one guide's title string and layout resource, and only that fixed resource pair differs
 * between handlers.
 */
package app.ui.personal;

import android.view.View;

import app.ui2.BaseViewModel;

import com.bs.cvoice.R;
import com.bs.cvoice.main.personal.ContentActivity;

public class DocumentPresenter extends BaseViewModel {

    public void openFloatWindowGuide(View view) {
        ContentActivity.start(getActivity(), R.string.title_document_window, R.layout.document_float_window_open);
    }

    public void openFloatWindowUseGuide(View view) {
        ContentActivity.start(getActivity(), R.string.title_document_window_use, R.layout.document_float_window_use);
    }

    public void openWechatGuide(View view) {
        ContentActivity.start(getActivity(), R.string.title_document_mm, R.layout.document_wechat_use);
    }

    public void openQqGuide(View view) {
        ContentActivity.start(getActivity(), R.string.title_document_qq, R.layout.document_qq_use);
    }
}

/*
 * Click handlers for the personal menu: four of them start app activities by class, and two open
 * the user-agreement and privacy pages in WebViewActivity with URLs from UrlConstants.
 */
package app.ui.personal;

import android.content.Intent;
import android.view.View;

import app.ui.AppHelper;
import app.ui.binding2.UrlConstants;
import app.ui2.BaseViewModel;

import com.bs.cvoice.main.base.WebViewActivity;
import com.bs.cvoice.main.personal.DocumentActivity;
import com.bs.cvoice.main.personal.FeedbackActivity;
import com.bs.cvoice.main.personal.FloatWindowSettingActivity;
import com.bs.cvoice.main.personal.VoicePackageActivity;

public class PersonalMenuPresenter extends BaseViewModel {

    public void onVoicePackageClick(View view) {
        // The intent names its target class using the clicked view's context, but it is started
        // from the presenter's activity.
        getActivity().startActivity(new Intent(view.getContext(), VoicePackageActivity.class));
    }

    public void onFloatSettingsClick(View view) {
        getActivity().startActivity(new Intent(view.getContext(), FloatWindowSettingActivity.class));
    }

    public void onDocumentClick(View view) {
        getActivity().startActivity(new Intent(view.getContext(), DocumentActivity.class));
    }

    public void onFeedbackClick(View view) {
        getActivity().startActivity(new Intent(view.getContext(), FeedbackActivity.class));
    }

    public void onUserAgreementClick(View view) {
        // The URL is built from the application context, not from the activity.
        WebViewActivity.start(getActivity(), UrlConstants.getMemberUrl(AppHelper.getAppContext()));
    }

    public void onPrivacyClick(View view) {
        WebViewActivity.start(getActivity(), UrlConstants.getPrivacyUrl(AppHelper.getAppContext()));
    }
}

/*
 * Builds the personal settings screen: initViews looks up the header, back icon, tutorial,
 * feedback, privacy and user-agreement rows and a switch, and setListeners sends every click to
 * the single onClick, which branches on view id. Clicks close the screen, start the feedback or
 * tutorial activity, or hand a document address to WebViewActivity.start from the main.base
 * package. The switch only shows a toast with its new state.
 */
package com.example.changevoice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bs.cvoice.R;
import app.ui.AppHelper;
import com.bs.cvoice.main.base.WebViewActivity;
import com.bs.cvoice.main.personal.FeedbackActivity;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack, ivFeedback;
    private RelativeLayout rlTeach, rlPrivacy, rlUser;
    private TextView tvFeedback;
    private Switch switchView;

    @Override
    public void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlTeach = (RelativeLayout) findViewById(R.id.rl_teach);
        tvFeedback = (TextView) findViewById(R.id.tv_feedback);
        ivFeedback = (ImageView) findViewById(R.id.iv_feedback);
        rlPrivacy = (RelativeLayout) findViewById(R.id.rl_privacy);
        rlUser = (RelativeLayout) findViewById(R.id.rl_user);
        switchView = (Switch) findViewById(R.id.view_switch);
    }

    @Override
    protected void setListeners() {
        // These calls use fields that initViews assigns, so initViews has to run before
        // setListeners or each call would throw a NullPointerException.
        ivBack.setOnClickListener(this);
        rlTeach.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        rlPrivacy.setOnClickListener(this);
        rlUser.setOnClickListener(this);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the switch stores nothing; it only echoes isChecked, so turning it on
                // shows the prefix followed by true.
                AppHelper.showToast("是否开启：" + isChecked);
            }
        });
    }

    @Override
    public void setupTitle() {
        tvTitle.setText(R.string.my);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The icon and the text share one branch, so tapping either view opens the same
            // feedback screen.
            case R.id.iv_feedback:
            case R.id.tv_feedback:
                //意见反馈
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rl_teach:
                //使用教程
                startActivity(new Intent(getApplicationContext(), UseCourseActivity.class));
                break;
            case R.id.rl_privacy:
                //隐私政策
                WebViewActivity.start(MyActivity.this, "https://docs.example/privacy-policy");
                break;
            case R.id.rl_user:
                WebViewActivity.start(MyActivity.this, "https://docs.example/user-agreement");
                break;
            default:
                break;
        }

    }
}

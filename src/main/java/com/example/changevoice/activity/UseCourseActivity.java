/*
 * Routes each click in onClick by view id. The chat-app rows start a dedicated activity, while the
 * float-window rows call ContentActivity.start with a title string and a layout resource, so each
 * tutorial text lives in its own layout. setupTitle sets no header text.
 */
package com.example.changevoice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cvoice.R;
import com.bs.cvoice.main.personal.ContentActivity;

/**
 * Tutorial hub. The WeChat and QQ rows open their own pages, the two float-window rows open their
 * tutorials, and the back icon closes this screen.
 */
public class UseCourseActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlWechat, rlQq;
    private TextView tvFloatSet, tvFloatUse;
    private ImageView ivBack, ivSpare, ivSpareCopy;

    @Override
    public void initViews() {
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rlQq = (RelativeLayout) findViewById(R.id.rl_qq);
        tvFloatSet = findViewById(R.id.tv_float_set);
        tvFloatUse = tvFloatSet;
        // Whatever tvFloatSet held is replaced here, so tvFloatUse ends up as the float-use view
        // found by its own id.
        tvFloatUse = findViewById(R.id.tv_float_use);
        ivSpareCopy = ivSpare;
        ivBack = (ImageView) findViewById(R.id.iv_back);

    }

    @Override
    protected void setListeners() {
        rlWechat.setOnClickListener(this);
        rlQq.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Both float-window views must have been found in initViews, because registering a
        // listener on a null field would throw here.
        tvFloatUse.setOnClickListener(this);
        tvFloatSet.setOnClickListener(this);
    }

    @Override
    public void setupTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_course_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat:
                //微信教程
                startActivity(new Intent(getApplicationContext(), WechatUseActivity.class));
                break;
            case R.id.rl_qq:
                //QQ教程
                startActivity(new Intent(getApplicationContext(), QQUseActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_float_use:
                //浮窗使用教程
                ContentActivity.start(this, R.string.title_document_window_use, R.layout.document_float_window_use);
                break;
            case R.id.tv_float_set:
                //浮窗设置教程
                ContentActivity.start(this, R.string.title_document_window, R.layout.document_float_window_open);
                break;
            default:
                break;
        }
    }
}

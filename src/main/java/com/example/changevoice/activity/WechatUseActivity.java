/*
 * Shows the WeChat tutorial page: initViews looks up the header text and back icon, setupTitle
 * writes the WeChat tutorial title, and onClick finishes the activity when the back icon, the only
 * view given a listener, is tapped.
 */
package com.example.changevoice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cvoice.R;

public class WechatUseActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private ImageView ivBack;

    @Override
    public void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void setupTitle() {
        tvTitle.setText(R.string.wechat_use_course);
    }

    @Override
    protected void setListeners() {
        // ivBack must already be set by initViews, and this is the only click listener this class
        // registers.
        ivBack.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_use_course;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }
}

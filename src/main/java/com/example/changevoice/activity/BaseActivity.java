package com.example.changevoice.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of these screens: sets the layout, then finds the views, wires them and sets the title.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        setListeners();
        setupTitle();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    protected abstract void setListeners();

    public abstract void setupTitle();
}

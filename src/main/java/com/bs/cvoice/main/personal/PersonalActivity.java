/*
 * Shows the "mine" menu screen by setting its title, inflating its data-bound layout and attaching
 * a PersonalMenuPresenter as the view model.
 */
package com.bs.cvoice.main.personal;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.binding.ActivityMineBinding;
import app.ui.dialog.TitleActivity;
import app.ui.personal.PersonalMenuPresenter;

import com.bs.cvoice.R;

public class PersonalActivity extends TitleActivity {
    @Override
    public String getTagName() {
        // Fixed tag string reported to the TitleActivity base.
        return "我的";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine);
        ActivityMineBinding binding = (ActivityMineBinding) inflateBinding(R.layout.activity_mine);
        binding.setViewModel(createViewModel(PersonalMenuPresenter.class));

    }
}

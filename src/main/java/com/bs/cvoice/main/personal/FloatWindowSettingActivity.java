/*
 * Settings screen for the floating window. A switch mirrors the float-ball flag held in
 * VoiceRepository and forwards the user's toggles to FloatPermissionPresenter. A row opens the
 * per-voice selection screen.
 */
package com.bs.cvoice.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import androidx.lifecycle.Observer;

import app.ui.binding.FloatWindowSettingsBinding;
import app.ui.dialog.TitleActivity;
import app.ui.personal.FloatPermissionPresenter;
import app.voice.VoiceRepository;

import com.bs.cvoice.R;

public class FloatWindowSettingActivity extends TitleActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_float_window);
        FloatWindowSettingsBinding binding = (FloatWindowSettingsBinding) inflateBinding(R.layout.activity_float_window_settings);
        FloatPermissionPresenter viewModel = createViewModel(FloatPermissionPresenter.class);
        binding.setViewModel(viewModel);
        // CompoundButton.setChecked notifies the checked-change listener when the state actually
        // changes, so a repository update that flips the switch also reaches setFloatWindowEnabled
        // with the new value.
        VoiceRepository.getFloatBallEnabled().asLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.switchCompat.setChecked(aBoolean);
            }
        });
        binding.voicesSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the grid where single voices are added to or removed from the floating
                // window.
                startActivity(new Intent(FloatWindowSettingActivity.this,
                        FloatWindowVoiceSettingActivity.class));
            }
        });
        binding.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.setFloatWindowEnabled(isChecked);
            }
        });
    }
}

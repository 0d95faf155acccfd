/*
 * Drives the main screen's actions. On attach it asks for the privacy agreement, and it puts
 * recording behind the RECORD_AUDIO permission. Before sharing or opening the effect dialog it
 * checks the shared VoiceStateViewModel singleton, and it also launches the document, float window
 * and personal screens. Recording starts by moving the shared state machine rather than by calling
 * the recorder, except that a request made while already inputting aborts the recorder.
 */
package app.voice;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;


import app.ui.AppHelper;
import app.ui.binding2.UrlConstants;
import app.ui.dialog.PermissionHandler;
import app.ui.dialog.RichTextDialog;
import app.ui.dialog.ShareDialogFactory;
import app.task.ObservableData;
import app.task.Observer;
import app.ui2.PermissionEvent;
import app.ui2.PermissionHost;
import app.ui2.ViewEvent;

import com.bs.cvoice.R;
import com.bs.cvoice.main.personal.DocumentActivity;
import com.bs.cvoice.main.personal.FloatWindowSettingActivity;
import com.bs.cvoice.main.personal.PersonalActivity;

public class MainViewModel extends PermissionHost {

    /**
     * Ignored while the shared state model reports busy. From idle, playing or paused it moves to
     * the inputting state; while already inputting it aborts the recorder instead, so a second
     * request stops recording. Any other state falls through the switch and nothing changes.
     */
    private void startRecording() {
        VoiceStateViewModel stateModel = VoiceStateViewModel.INSTANCE;
        if(stateModel.isBusy()){
            return;
        }
        // the recording time limit hint is shown only once
        ObservableData<Boolean> limitHint = VoiceRepository.firstAudioRecord;
        if(limitHint.getValue()){
            AppHelper.showToast("录音限制时长30秒");
            limitHint.postValue(false);
        }
        switch (stateModel.getState()) {
            case R.attr.state_idle:
            case R.attr.state_playing:
            case R.attr.state_paused:
                stateModel.changeState(R.attr.state_inputting);
                break;
            case R.attr.state_inputting:
                RecordControls.audioRecorder.abort();
                break;
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Observed with this as lifecycle owner; a dialog is built only when the value is false,
        // and each false value builds a fresh one.
        VoiceRepository.userPrivacy.asLiveData().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean accepted) {
                if (!accepted) {
                    RichTextDialog confirm = new RichTextDialog.Builder()
                        .setTitleRes(R.string.permission_title)
                        .setMessageText("隐私弹框")
                        .setConfirmRes(R.string.agree_and_continue)
                        .setCancelRes(R.string.disagree)
                        .setMessageRes(R.string.permission_paragraph_5)
                        .setUrlResolver(new RichTextDialog.UrlResolver() {
                            @Override
                            public String resolve(String url) {
                                // The two redirect placeholders in the message are swapped for
                                // URLs built from the current activity; any other link passes
                                // through unchanged.
                                if (TextUtils.equals(url, "redirect://protocol")) {
                                    return UrlConstants.getMemberUrl(getActivity());
                                } else if (TextUtils.equals(url, "redirect://privacy")) {
                                    return UrlConstants.getPrivacyUrl(getActivity());
                                }
                                return url;
                            }
                        }).build();
                    // Each event is cancelled before it is read; confirming posts true to
                    // userPrivacy, which the observer above then ignores, and declining finishes
                    // the host activity.
                    routeDialog(confirm).getEvents().observeForever(new Observer<ViewEvent>() {
                        @Override
                        public void onChanged(ViewEvent value) {
                            value.cancel();
                            if (value.isConfirmed()) {
                                VoiceRepository.userPrivacy.postValue(true);
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each of these three starts a new activity, building the Intent from the clicked view's
     * context and launching it from the host activity.
     */
    public void openDocument(View view) {
        getActivity().startActivity(new Intent(view.getContext(), DocumentActivity.class));
    }
    public void openFloatWindowSettings(View view) {
        getActivity().startActivity(new Intent(view.getContext(), FloatWindowSettingActivity.class));
    }
    public void openPersonal(View view) {
        getActivity().startActivity(new Intent(view.getContext(), PersonalActivity.class));
    }
    public void shareToWechat(View view) {
        VoiceStateViewModel stateRepo = VoiceStateViewModel.INSTANCE;
        // The checks run in a fixed order. The text mode with an empty title wins first, even during
        // playback. After that, audio must be playing or paused, and then a pending item must
        // exist. A null hint means every check passed.
        String hint = VoiceStateViewModel.MODE_TEXT == stateRepo.getMode() && TextUtils.isEmpty(stateRepo.getTitle().get()) ?
                "请先输入文字"
                :stateRepo.isPlayingOrPaused() ?
                stateRepo.hasPendingItem() ?
                        null
                        :"您未选择音效"
                :"请先录制音频";
        if(hint!=null){
            AppHelper.showToast(hint);
            return;
        }
        // Only reached when every check passed; hands the WeChat package name to the state model
        // along with the view and activity.
        stateRepo.openAppWithTip(view, getActivity(), "com.tencent.mm");
    }

    /**
     * Runs the same checks in the same order as shareToWechat, then routes a ShareDialogFactory
     * dialog instead of opening another app.
     */
    public void openEffectPicker(View view) {
        VoiceStateViewModel stateRepo = VoiceStateViewModel.INSTANCE;
        String hint = VoiceStateViewModel.MODE_TEXT == stateRepo.getMode() && TextUtils.isEmpty(stateRepo.getTitle().get()) ?
            "请先输入文字"
            :stateRepo.isPlayingOrPaused() ?
            stateRepo.hasPendingItem() ?
                null
                :"您未选择音效"
            :"请先录制音频";
        if(hint != null){
            AppHelper.showToast(hint);
        } else {
            routeDialog(new ShareDialogFactory());
        }
    }


    /**
     * Each call builds a new handler and registers a new observer on its result queue; recording
     * starts only when every requested permission was granted, otherwise nothing happens.
     */
    public void requestRecordPermission() {
        PermissionHandler handler = new PermissionHandler(Manifest.permission.RECORD_AUDIO);
        routePermissionModel(handler).getResultQueue().observeForever(new Observer<PermissionEvent>() {
            @Override
            public void onChanged(PermissionEvent data) {
                if (data.isAllGranted()) {
                   startRecording();
                }
            }
        });
    }

}

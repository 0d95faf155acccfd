/*
 * Owns the app-wide audio engines as static singletons and wires three seek bars to the shared
 * VoiceStateViewModel. Dragging a bar writes to the repository's observable values and the
 * EffectSeekViewModel together. Releasing a volume bar stores the value on the selected item and,
 * when audio is playing or paused, moves the state to converting, which starts the speed adjuster.
 * Two transition methods store the new state first and then start, stop or pause the matching
 * engine; they differ only in how the inputting state produces audio.
 */
package app.voice;

import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.VoiceSelection;
import app.voice.model.VoiceItem;
import c.b.a.k.audio.AudioRecorder;
import c.b.a.k.audio.MediaPlayback;
import c.b.a.k.audio.PcmPlayer;
import c.b.a.k.audio.SpeedAdjuster;
import c.b.a.k.audio.TtsGenerator;
import app.ui.AppHelper;

import com.bs.cvoice.R;

public class RecordControls {

    /**
     * Shared by every caller; the transition methods below start, pause and stop them.
     */
    final static public MediaPlayback mediaPlayback = new MediaPlayback();
    final static public PcmPlayer pcmPlayer = new PcmPlayer();
    final static public AudioRecorder audioRecorder = new AudioRecorder();
    final static public SpeedAdjuster speedAdjuster = new SpeedAdjuster();
    final static public TtsGenerator ttsGenerator = new TtsGenerator();


    static public void bindBackgroundVolumeSeekBar(AppCompatSeekBar bar) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change feeds backgroundVolume and the seek model start value.
                VoiceSelection repo = VoiceStateViewModel.INSTANCE.getRepository();
                repo.backgroundVolume.postValue(progress);
                repo.getEffectSeek().setStartValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release does nothing without a selected background; otherwise its volume takes
                // the final bar position, while the live drag value was already posted above.
                BackgroundItem backgroundItem = VoiceRepository.getSelectedBackground().getValue();
                if(backgroundItem!=null){
                    backgroundItem.volume = seekBar.getProgress();
                    VoiceStateViewModel repo = VoiceStateViewModel.INSTANCE;
                    // Only playing or paused audio is reprocessed through the converting state;
                    // otherwise the user is told to record first.
                    if(repo.isPlayingOrPaused()) {
                        repo.changeState(R.attr.state_converting);
                    }else{
                        RecordControls.showRecordFirstHint();
                    }
                }
            }
        });
    }

    static public void bindVoiceVolumeSeekBar(AppCompatSeekBar bar) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress feeds voiceVolume and the seek model end value. On release the value
                // is written to the current item's volume.
                VoiceSelection repo = VoiceStateViewModel.INSTANCE.getRepository();
                repo.voiceVolume.postValue(progress);
                repo.getEffectSeek().setEndValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VoiceStateViewModel repo = VoiceStateViewModel.INSTANCE;
                // Same release rule as the background bar, but the target is the current VoiceItem
                // from getItems.
                VoiceItem item = repo.getItems().getValue();
                if(item!=null){
                    item.volume = seekBar.getProgress();
                    if(repo.isPlayingOrPaused()){
                        repo.changeState(R.attr.state_converting);
                    }else{
                        RecordControls.showRecordFirstHint();
                    }
                }
            }
        });
    }

    static public void bindSpeedSeekBar(AppCompatSeekBar bar) {
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                VoiceStateViewModel stateRepo = VoiceStateViewModel.INSTANCE;
                VoiceSelection voiceRepo = stateRepo.getRepository();
                // The speed change reaches playback on every drag step, even with no current item:
                // progress 49 becomes offset 49, and getOffsetSeconds gives (49 + 1) / 50 = 1.0,
                // which is passed to setSpeed.
                EffectSeekViewModel seekModel = voiceRepo.getEffectSeek();
                seekModel.setOffsetValue(progress);
                VoiceItem item = stateRepo.getItems().getValue();
                // The item's speed and the observable speed are only updated when an item exists.
                if(item!=null){
                    item.speed = seekBar.getProgress();
                    voiceRepo.speed.postValue(progress);
                }
                RecordControls.mediaPlayback.setSpeed(seekModel.getOffsetSeconds());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VoiceStateViewModel stateRepo = VoiceStateViewModel.INSTANCE;
                VoiceItem item = stateRepo.getItems().getValue();
                if(item!=null){
                    // Unlike the volume bars, release never changes state; it rewrites the speed
                    // already set while dragging, or shows the hint when nothing is playing or
                    // paused.
                    if(stateRepo.isPlayingOrPaused()) {
                        item.speed = seekBar.getProgress();
                    }else{
                        RecordControls.showRecordFirstHint();
                    }
                }
            }
        });
    }

    // switches state; entering the input state starts recording
    static public void applyStateTransition(int prev, int current){
        VoiceStateViewModel repo = VoiceStateViewModel.INSTANCE;
        // The state is stored first and unconditionally, so a value matching no branch only
        // changes the state.
        repo.setState(current);
        // prev matters only when returning to idle: leaving playing stops playback, leaving
        // inputting stops the recorder, and leaving paused or converting stops nothing.
        if (current == R.attr.state_idle) {
            if (prev == R.attr.state_playing) {
                mediaPlayback.stop();
            } else if (prev == R.attr.state_inputting) {
                audioRecorder.stopRecording();
            }
        } else if (current == R.attr.state_inputting) {
            // Playback stops before the recorder starts, so this path never runs both at once.
            mediaPlayback.stop();
            audioRecorder.start();
        } else if (current == R.attr.state_playing) {
            mediaPlayback.play();
        } else if (current == R.attr.state_paused) {
            mediaPlayback.pause();
        } else if (current == R.attr.state_converting) {
            // Both recorder and playback are stopped before the speed adjuster starts.
            audioRecorder.stopRecording();
            mediaPlayback.stop();
            speedAdjuster.start();
        }
    }

    // switches state; entering the input state generates audio from the title text
    static public void onStateChanged(int prev, int current) {
        VoiceStateViewModel repo = VoiceStateViewModel.INSTANCE;
        repo.setState(current);
        if (current == R.attr.state_idle) {
            if (prev == R.attr.state_playing) {
                mediaPlayback.stop();
            } else if (prev == R.attr.state_inputting) {
                audioRecorder.stopRecording();
            }
        } else if (current == R.attr.state_inputting) {
            // Instead of the microphone, the inputting state here stops both engines and feeds the
            // current titleText to the TTS generator.
            mediaPlayback.stop();
            audioRecorder.stopRecording();
            ttsGenerator.generate(repo.titleText.get());
        } else if (current == R.attr.state_playing) {
            mediaPlayback.play();
        } else if (current == R.attr.state_paused) {
            mediaPlayback.pause();
        } else if (current == R.attr.state_converting) {
            audioRecorder.stopRecording();
            mediaPlayback.stop();
            speedAdjuster.start();
        }
    }

    /**
     * Called from seek-bar releases when nothing is playing or paused.
     */
    public static void showRecordFirstHint() {
        VoiceStateViewModel repo = VoiceStateViewModel.INSTANCE;
        // The recording-in-progress hint appears only while inputting in a mode other than MODE_TEXT.
        // Every other case asks the user to record first.
        if(repo.getMode() == VoiceStateViewModel.MODE_TEXT
                || repo.getState() != R.attr.state_inputting){
            AppHelper.showToast("请先录制音频");
        }else{
            AppHelper.showToast("录音过程中不支持选择音效哦");
        }
    }
}

package app.voice;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.bs.cvoice.R;

import java.util.List;

/**
 * AudioRecordingCallback requires API 24.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class RecordingWatcher extends AudioManager.AudioRecordingCallback {

  private static final String TAG = "auto";

  private boolean recordingStopped;

  public RecordingWatcher() {
  }

  public boolean isRecordingStopped() {
    return recordingStopped;
  }

  @Override
  public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
    super.onRecordingConfigChanged(configs);
    int size = configs.size();
    // True only while no client is recording, so a later recording clears it again.
    recordingStopped = size == 0;
    // An empty list means no client is recording, so playback stops. Otherwise, changeState runs
    // once for each configuration whose source is the microphone.
    if (size == 0) {
      Log.d(TAG, "检测到录音结束，停止播放录制音频" + size);
      RecordControls.mediaPlayback.stop();
    } else {
      // A client recording from the microphone switches the state to playing.
      for (int i = 0; i < size; i++) {
        if (configs.get(i).getClientAudioSource() == MediaRecorder.AudioSource.MIC) {
          VoiceStateViewModel.INSTANCE.changeState(R.attr.state_playing);
        }
      }
    }
  }
}

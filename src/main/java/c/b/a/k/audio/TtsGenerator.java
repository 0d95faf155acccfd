/*
 * Turns text into the default voice record's backup audio, fetching from the network only for text
 * it has not cached. generate marks the model busy and runs a GenerateTask on the model's
 * executor. The task names the cache file after a hash of the trimmed text and, on a miss, asks
 * FeedbackService for a voice, downloads it into a ".tmp" file through RequestRunner and renames
 * it into place; the cached file is then copied into the backup file and returned. A failure ends
 * busy, detaches through cancelTask and moves the model to converting or, with a toast, to idle.
 */
package c.b.a.k.audio;

import android.util.Log;

import app.api.ApiClient;
import app.api.FeedbackService;
import app.voice.model.VoiceRecord;
import app.voice.model.VoiceWrapper;
import app.voice.VoiceStateViewModel;
import app.ui.AppHelper;
import com.common.lib.util.file.FileUtils;
import app.framework.base.common.request.Request;
import app.framework.base.common.request.RequestRunner;
import app.task.AppExecutors;
import app.task.Observer;
import app.task.Response;
import app.task.StatefulTask;
import app.task.TaskSnapshot;

import androidx.annotation.MainThread;

import com.bs.cvoice.R;

import java.io.ByteArrayInputStream;
import java.io.File;

import static app.voice.VoiceStateViewModel.INSTANCE;

public class TtsGenerator implements Observer<TaskSnapshot> {

    private static final int STATE_IDLE = 0;
    private static final int STATE_GENERATING = 1;

    private GenerateTask task;
    private int state = STATE_IDLE;

    @MainThread
    public void generate(String text) {
        // Calls while a task is running are ignored; state returns to idle only through
        // cancelTask.
        if (state == STATE_IDLE) {
            state = STATE_GENERATING;
            task = new GenerateTask();
            task.getListeners().observeForever(this);
            INSTANCE.beginBusy(true);
            task.setParam(text)
                    .setExecutor(AppExecutors.getMainExecutor())
                    .startOn(VoiceStateViewModel.executor);
        }
    }

    @MainThread
    public void cancelTask() {
        if (state == STATE_GENERATING) {
            state = STATE_IDLE;
            // Only detaches; the task keeps running and may still fill the cache.
            task.getListeners().removeObserver(this);
            task = null;
        }
    }

    @Override
    public void onChanged(TaskSnapshot taskSnapshot) {
        if (taskSnapshot.isDone()) {
            INSTANCE.setProgress(taskSnapshot.getProgress());
        } else if (taskSnapshot.isFailed()) {
            VoiceStateViewModel model = INSTANCE;
            model.endBusy(true);
            cancelTask();
            int state;
            // A failure without error code still goes on to converting; any other failure shows a
            // toast and returns to idle.
            if (taskSnapshot.isFailedWithoutErrorCode()) {
                state = R.attr.state_converting;
            } else {
                AppHelper.showToast("生成失败，请重试");
                state = R.attr.state_idle;
            }
            model.changeState(state);
        }
    }

    public static class GenerateTask extends StatefulTask<String, File> {

        @Override
        public File process(String text) throws Throwable {
            // Trimming first lets "hi" and "hi " share one cache entry.
            String content = text.trim();
            // generated audio is cached under the hash of the text
            String tagName = FileUtils.hashStream(new ByteArrayInputStream(content.getBytes()));
            File cacheDir = new File(AppHelper.getAppContext().getCacheDir(), "text");
            File cacheTmp = new File(cacheDir, tagName + ".tmp");
            // Only a finished download is renamed to the target, so a partial ".tmp" file is never
            // taken as a cache hit.
            File cacheTarget = new File(cacheTmp.getParent(), tagName);
            if (!cacheTarget.exists()) {
                FeedbackService service = ApiClient.getService(FeedbackService.class);
                Response response = (Response) service.sendAutoVoice(content)
                        .asValueHolder()
                        .get();
                VoiceWrapper result = (VoiceWrapper) response.getOrThrow();
                Request request = new Request.Builder()
                        .setType(1)
                        .setFile(cacheTmp, 0L)
                        .setData(result.voice)
                        .build();
                // The download is awaited here, so the rename below runs only after the file is
                // written.
                new RequestRunner()
                        .setRequest(request)
                        .startOn(AppExecutors.getDirectExecutor())
                        .awaitResult()
                        .getData();
                cacheTmp.renameTo(cacheTarget);
            } else {
                Log.e("audio", "process: found cache file for text " + content);
            }
            VoiceRecord defaultVoice = VoiceStateViewModel.defaultConfig;
            // Copying rather than moving keeps the cache entry for the next request with the same
            // text.
            FileUtils.copyFile(cacheTarget, defaultVoice.getBackupFile());
            return defaultVoice.getBackupFile();
        }
    }
}

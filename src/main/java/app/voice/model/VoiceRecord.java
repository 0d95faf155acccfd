/*
 * List-row model for one recorded audio file, optionally paired with a backup file, that drives
 * playback, rename and delete from a list item. Each action routes a dialog through the adapter's
 * host and observes its events, then updates the shared VoiceStateViewModel singleton or
 * VoiceRepository. playState is set from outside through setPlayState and turned into an icon by
 * getPlayIcon. Equality and hashing use only the display name, so records for same-named files in
 * different folders compare equal.
 */
package app.voice.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.Bindable;

import app.ui.AppHelper;
import ui.adapter.ItemHolder;
import ui.adapter.ItemListAdapter;
import app.resource.StateViewModel;
import app.ui2.BaseViewModel;
import app.ui2.DialogModel;
import app.ui2.ViewEvent;
import app.task.ObservableData;
import app.task.Observer;
import app.ui.binding.VoicePackageItemBinding;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import c.b.a.k.audio.MediaPlayback;
import c.b.a.k.audio.PcmPlayer;
import app.ui.dialog.InputDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ShareDialogFactory;

import com.bs.cvoice.R;

import java.io.File;
import java.util.Objects;

public class VoiceRecord extends StateViewModel {

    /**
     * Value given to setLastModified, compared with the file's current modification time in
     * isModified.
     */
    private long lastModified;
    /**
     * Set only by the two-file constructor; null means no backup, which hasNoBackup and
     * deleteFiles check.
     */
    private File backupFile;
    private File file;

    /**
     * Starts as the file's name and changes only on a successful rename; it alone decides equals
     * and hashCode.
     */
    private String fileName; // 展示文件名
    /**
     * 0 and 2 count as not playing and 1 as playing.
     */
    public int playState = MediaPlayback.STATE_IDLE;

    /**
     * Single-file record, so backupFile stays null.
     */
    public VoiceRecord(File amrFile) {
        this.file = amrFile;
        this.fileName = amrFile.getName();
    }

    /**
     * The first argument becomes the backup and the second the shown file, whose name is used for
     * display.
     */
    public VoiceRecord(File backupPcmPath, File pcmFile) {
        this.backupFile = backupPcmPath;
        this.file = pcmFile;
        this.fileName = pcmFile.getName();
    }

    /**
     * Routes the overwrite-confirmation message dialog and returns its event stream. When the
     * shared state is idle, or its voice is not the default config, the dialog model's state is
     * set to -1 before the events are handed back.
     */
    private ObservableData<ViewEvent> showPlayConfirm(BaseViewModel parent, View view) {
        final DialogModel model = parent.routeDialog(new MessageDialog.Builder()
                .setDialogTag("播放弹框").setMessageHtml("若播放将覆盖当前正在播放或录音的声音，请确认是否播放新文件。").build());
        if (VoiceStateViewModel.INSTANCE.getState() == R.attr.state_idle || VoiceStateViewModel.INSTANCE.getVoice() != VoiceStateViewModel.defaultConfig)
            model.setState(-1);
        return model.getEvents();
    }

    /**
     * Static accessor the anonymous observers use to read the current display name.
     */
    private static String nameOf(VoiceRecord vr) {
        return vr.fileName;
    }

    @Bindable
    public String getFileName() {
        return fileName;
    }

    public File getBackupFile() {
        return backupFile;
    }

    public File getFile() {
        return file;
    }

    // Idle and paused show the paused icon, playing the playing icon; other values are used as the icon itself.
    @Bindable
    public int getPlayIcon() {
        if(playState== MediaPlayback.STATE_PAUSED) {
            return R.attr.state_paused;
        }
        if(playState==MediaPlayback.STATE_PLAYING) {
            return R.attr.state_playing;
        }
        if(playState== MediaPlayback.STATE_IDLE) {
            return R.attr.state_paused;
        }
        return playState;
    }

    @Bindable
    public String getDurationText() {
        // Converts the file size to whole seconds through PcmPlayer.bytesToMillis and pads one
        // digit with a zero, e.g. 7 s gives "00:07" and 42 s "00:42"; the minutes part is fixed at
        // "00".
        String secString = String.valueOf(PcmPlayer.bytesToMillis(file.length())/1000);
        return "00:" + (secString.length()==1? "0"+secString : secString);
    }

    public boolean hasNoBackup() {
        return backupFile==null;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * True only when the file's current modification time equals the value given to
     * setLastModified.
     */
    public boolean isModified() {
        return this.file.lastModified() == this.lastModified;
    }

    /**
     * After confirmation this record becomes current in the shared state, which is marked paused,
     * pauseForAutoPlay runs and the share dialog opens. cancel is called on every event before the
     * confirmed check.
     */
    public void stopPlaying(View view, ItemHolder holder) {
        final ItemListAdapter adapter = holder.getAdapter();
        showPlayConfirm(adapter.getHost(),view).observeForever(new Observer<ViewEvent>() {
            @Override
            public void onChanged(ViewEvent firstViewEvent) {
                firstViewEvent.cancel();
                if (firstViewEvent.isConfirmed()) {
                    VoiceStateViewModel.INSTANCE.reset(VoiceRecord.this);
                    VoiceStateViewModel.INSTANCE.changeState(R.attr.state_paused);
                    VoiceStateViewModel.INSTANCE.pauseForAutoPlay();
                    adapter.getHost().routeDialog(new ShareDialogFactory());
                }
            }
        });
    }

    public void togglePlay(View view, ItemHolder holder) {
        // Any state other than idle or paused counts as playing, so pressing pauses at once with no
        // dialog.
        if (this.playState != MediaPlayback.STATE_PAUSED && playState != MediaPlayback.STATE_IDLE) {
            setPlayState(MediaPlayback.STATE_PAUSED);
            VoiceStateViewModel.INSTANCE.changeState(R.attr.state_paused);
        } else {
            final ItemListAdapter adapter = holder.getAdapter();
            // On confirm this record becomes the shared state's current item and the state changes
            // to playing; playState itself is not changed here.
            showPlayConfirm(adapter.getHost(), view).observeForever(new Observer<ViewEvent>() {
                @Override
                public void onChanged(ViewEvent pvm) {
                    pvm.cancel();
                    if (pvm.isConfirmed()) {
                        VoiceStateViewModel.INSTANCE.reset(VoiceRecord.this);
                        VoiceStateViewModel.INSTANCE.changeState(R.attr.state_playing);
                    }
                }
            });
        }
    }

    /**
     * Renames within the same folder. An existing target stops with a toast; otherwise file and
     * fileName are replaced only if File.renameTo succeeds, after which bound views are notified
     * for two property ids.
     */
    private boolean renameFile(String newFileName) {
        File newFile = new File(this.file.getParent(), newFileName);
        if(newFile.exists()) {
            AppHelper.showToast("文件已存在");
            return false;
        }
        if(this.file.renameTo(newFile)) {
            this.fileName = newFileName;
            this.file = newFile;
            notifyPropertyChanged(12);
            notifyPropertyChanged(5);
            return true;
        } else {
            AppHelper.showToast("重命名失败");
            return false;
        }
    }

    public void showRenameDialog(View view, ItemHolder holder) {
        // Renaming is blocked only while playing.
        if(this.playState == MediaPlayback.STATE_PLAYING) {
            AppHelper.showToast("正在播放录音，暂不能重命名～");
            return;
        }
        final ItemListAdapter adapter = holder.getAdapter();
        // The input field starts with the current display name.
        final InputDialog inputDialog = new InputDialog.Builder().setTitleRes(R.string.rename).setInputText(nameOf(this)).build();
        adapter.getHost().routeDialog(inputDialog).getEvents().observeForever(new Observer<ViewEvent>() {
            @Override
            public void onChanged(ViewEvent ve) {
                // Trimmed input equal to the current name closes the dialog with no rename. A
                // failed rename returns before cancel, so the dialog is not cancelled on failure.
                String input = inputDialog.getInputText().trim();
                if (!TextUtils.equals(nameOf(VoiceRecord.this), input)) {
                    Log.e("voice", "rename : " + input + " to " + nameOf(VoiceRecord.this));

                    if (!renameFile(input)) {
                        return;
                    }
                }
                ve.cancel();
            }
        });
        // Right after the dialog is routed, the row's right image is enabled and focused; the cast
        // requires the holder's binding to be a VoicePackageItemBinding.
        VoicePackageItemBinding binding = (VoicePackageItemBinding) holder.getBinding();
        binding.rightImage.setEnabled(true);
        binding.rightImage.requestFocus();
    }

    public void showDeleteDialog(final View view, final ItemHolder holder) {
        final ItemListAdapter adapter = holder.getAdapter();
        MessageDialog.Builder builder = new MessageDialog.Builder().setDialogTag("删除确认弹框")
                .setMessageHtml("请确认是否删除。").setCancelText("取消").setConfirmText("删除");
        DialogModel dialog = adapter.getHost().routeDialog(builder.build());
        dialog.getEvents().observeForever(new Observer<ViewEvent>() {
            @Override
            public void onChanged(ViewEvent model) {
                // On confirm, a playing record first sets the shared state to idle and resets it
                // to the default config, then is removed through VoiceRepository; the dialog is
                // cancelled whether or not it was confirmed.
                if (model.isConfirmed()) {
                    if (playState == MediaPlayback.STATE_PLAYING) {
                        VoiceStateViewModel.INSTANCE.changeState(R.attr.state_idle);
                        VoiceStateViewModel.INSTANCE.reset(VoiceStateViewModel.defaultConfig);
                    }
                    VoiceRepository.removeVoicePackage(VoiceRecord.this);
                }
                model.cancel();
            }
        });
    }

    /**
     * Deletes the backup and then the main file when present, ignoring whether File.delete
     * succeeded.
     */
    public void deleteFiles() {
        if(this.backupFile!=null) {
            this.backupFile.delete();
        }
        if(this.file!=null) {
            this.file.delete();
        }
    }

    /**
     * Equality and hashCode compare fileName only, so both change after a successful rename.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoiceRecord that = (VoiceRecord) o;
        return Objects.equals(fileName, that.fileName);
    }

    /**
     * Stores the raw state and notifies bound views of one property id so getPlayIcon is read
     * again.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
        notifyPropertyChanged(21);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName);
    }
}

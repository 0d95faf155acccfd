/*
 * Builds and drives the main voice overlay. onCreateView inflates window_voice at the stored
 * position and binds it to the shared VoiceStateViewModel and to the MainFloatController. It fills
 * a four-column grid with VoiceItems from VoiceRepository's selected voices, and tapping an item
 * selects that voice. The volume and speed seek bars are wired through RecordControls and also
 * follow the repository's LiveData, with this window as lifecycle owner. Taps on the record button
 * step the record/playback state, and onDetach writes the window's position back for the next
 * opening.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import app.client.main.binding.VoiceWindowBinding;
import app.voice.RecordControls;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import app.voice.model.VoiceItem;

import app.VoiceSelection;

import com.bs.cvoice.R;

import java.util.List;

import ui.adapter.ItemHolder;
import ui.adapter.ItemListAdapter;
import ui.adapter.OnItemClickListener;
import ui.adapter.VariableBinder;
import ui.overlay.FloatingWindow;

import app.tracking.EventReporter;

public class VoiceFloatWindow extends FloatingWindow {
    public VoiceWindowBinding binding;

    public VoiceFloatWindow(Context context) {
        super(context);
    }

    public ItemListAdapter adapter;

    @Override
    public void onCreateView() {
        super.onCreateView();
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.window_voice, null, false);
        WindowManager.LayoutParams params = getLayoutParams();
        // Opens at the last stored position; onDetach stores the position it was moved to.
        params.x = VoiceRepository.floatBallX.getValue();
        params.y = VoiceRepository.floatBallY.getValue();
        setContentView(binding.getRoot());
        binding.setViewModel(VoiceStateViewModel.INSTANCE);

        // The cast holds because MainFloatController.createWindow is what creates this window
        // type.
        final MainFloatController controller = (MainFloatController) getController();
        binding.setController(controller);
        adapter = new ItemListAdapter();

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportClick(v);
                VoiceStateViewModel.INSTANCE.changeState(R.attr.state_idle);
                // After the state returns to idle, deactivating the controller also clears both of
                // its toggles.
                controller.setActive(false);
            }
        });

        // Items of type VoiceItem are inflated from view_bound_window_voice_item through a
        // VariableBinder.
        adapter.registerType(VoiceItem.class,
                new VariableBinder(3,
                        R.layout.view_bound_window_voice_item));

        adapter.setListenersEnabled(true);

        adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, ItemHolder holder) {
                EventReporter.reportClick(view);
                // The holder's item is cast to VoiceItem, the only type registered on this
                // adapter.
                VoiceRepository.selectVoice((VoiceItem) holder.getItem());
            }
        });

        binding.voiceList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.voiceList.setAdapter(adapter);
        // Each new list from the repository replaces the adapter's items, so the grid follows the
        // selection while this window's lifecycle is active.
        VoiceRepository.getSelectedVoices().observe(this,
                new Observer<List<VoiceItem>>() {
                    @Override
                    public void onChanged(List<VoiceItem> items) {
                        adapter.setItems(items);
                    }
                });

        RecordControls.bindVoiceVolumeSeekBar(binding.voiceVolumeSeekBar);
        RecordControls.bindSpeedSeekBar(binding.speedSeekBar);

        VoiceSelection recordState = VoiceStateViewModel.INSTANCE.getRepository();
        // These two observers push repository values back into the seek bars, so values changed
        // outside this window show here too.
        recordState.voiceVolume.observe(this,
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer in) {
                        binding.voiceVolumeSeekBar.setProgress(in);
                    }
                });

        recordState.speed.observe(this,
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer out) {
                        binding.speedSeekBar.setProgress(out);
                    }
                });
        binding.setRecordValue(VoiceStateViewModel.INSTANCE.getRepository().getEffectSeek());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // postValue delivers later on the main thread, so the stored position updates
        // asynchronously after detaching; onCreateView reads it back with getValue.
        VoiceRepository.floatBallX.postValue(getLayoutParams().x);
        VoiceRepository.floatBallY.postValue(getLayoutParams().y);
    }

    @Override
    public void onSingleTapUp(MotionEvent ev) {
        super.onSingleTapUp(ev);
        // Only taps that land inside the record button are handled; any other single tap gets just
        // the base behaviour.
        if (isTouchInside(binding.recordButton, ev)) {
            VoiceStateViewModel model = VoiceStateViewModel.INSTANCE;
            // MODE_VOICE is set on every record-button tap, before the state is examined.
            model.setMode(VoiceStateViewModel.MODE_VOICE);
            // A tap on the record button moves on to the next record/playback state
            switch (model.getState()) {
                case R.attr.state_idle:
                    model.changeState(R.attr.state_inputting);
                    return;
                case R.attr.state_inputting:
                    // Recording is stopped through the recorder, and this branch changes no state
                    // itself.
                    RecordControls.audioRecorder.abort();
                    return;
                case R.attr.state_playing:
                    model.changeState(R.attr.state_paused);
                    return;
                // Any other state matches no case, so the tap only sets the mode.
                case R.attr.state_paused:
                    model.changeState(R.attr.state_playing);
            }
        }
    }
}

/*
 * Lists the user's voice packages in a white, full-screen vertical list filled from
 * VoiceRepository's package LiveData. On creation it takes a snapshot of the shared
 * VoiceStateViewModel. It stops auto play whenever the screen resumes and hands the snapshot back
 * to restore when the user leaves with the back button.
 */
package com.bs.cvoice.main.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import app.ui.dialog.TitleActivity;
import app.ui.personal.EmptyPersonalPresenter;
import app.voice.EffectRange;
import app.voice.VoiceRepository;
import app.voice.VoiceStateViewModel;
import app.voice.model.VoiceRecord;
import ui.adapter.ItemListAdapter;
import ui.adapter.VariableBinder;

import com.bs.cvoice.R;

import java.util.List;

public class VoicePackageActivity extends TitleActivity {

    private ItemListAdapter adapter;
    /**
     * Snapshot from newSnapshot in onCreate, read only by onBackPressed.
     */
    private EffectRange voicePackageObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_my_voices);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EmptyPersonalPresenter viewModel = createViewModel(EmptyPersonalPresenter.class);
        adapter = new ItemListAdapter(viewModel);
        adapter.registerType(VoiceRecord.class, new VariableBinder(3, 7,
                R.layout.item_voice_package_item));
        VoiceRepository.getVoicePackages().asLiveData().observe(this, new Observer<List<VoiceRecord>>() {
            @Override
            public void onChanged(List<VoiceRecord> it) {
                adapter.setItems(it);
            }
        });
        recyclerView.setAdapter(adapter);

        voicePackageObserver = VoiceStateViewModel.INSTANCE.newSnapshot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so auto play is stopped
        // again each time this list comes back to the front.
        VoiceStateViewModel.INSTANCE.stopAutoPlay();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restore runs only on the back-button path. Leaving the screen any other way keeps
        // whatever state VoiceStateViewModel holds then.
        VoiceStateViewModel.INSTANCE.restore(voicePackageObserver);
    }
}

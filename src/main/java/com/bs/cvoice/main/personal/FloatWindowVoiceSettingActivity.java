/*
 * Lets the user pick which voices appear in the floating window. A four-column grid built in code
 * lists each VoiceItem in the repository's voice map and is refilled whenever the map changes.
 * Tapping an item flips its float-window flag and adds it to or removes it from VoiceRepository's
 * selected voices.
 */
package com.bs.cvoice.main.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import app.ui.dialog.TitleActivity;
import app.ui.personal.EmptyPersonalPresenter;
import app.voice.VoiceRepository;
import app.voice.model.VoiceItem;
import ui.adapter.ItemHolder;
import ui.adapter.ItemListAdapter;
import ui.adapter.OnItemClickListener;
import ui.adapter.VariableBinder;

import com.bs.cvoice.R;

import java.util.ArrayList;
import java.util.Map;

public class FloatWindowVoiceSettingActivity extends TitleActivity {

    private ItemListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_voices);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        EmptyPersonalPresenter viewModel = createViewModel(EmptyPersonalPresenter.class);
        adapter = new ItemListAdapter(viewModel);
        adapter.setListenersEnabled(true);
        adapter.registerType(VoiceItem.class, new VariableBinder(3, 7,
                R.layout.item_sound_type_checked));
        VoiceRepository.getVoiceMap().asLiveData().observe(this, new Observer<Map<String, VoiceItem>>() {
            @Override
            public void onChanged(Map<String, VoiceItem> voiceItemMap) {
                // Copies the map's values into a new list, so grid order follows the map's
                // iteration order.
                adapter.setItems(new ArrayList<>(voiceItemMap.values()));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, ItemHolder holder) {
                VoiceItem item = (VoiceItem) holder.getItem();
                // An item that is both enabled and isDefault2 cannot be switched off, so the tap
                // is ignored. A disabled isDefault2 item still toggles on.
                if (item.isFloatWindowEnabled() && item.isDefault2()) {
                    return;
                }
                // The flag is flipped on the item first so the branch below reads the new value. A
                // tap on a disabled item enables it and adds it to the selection, and a tap on an
                // enabled one removes it.
                item.setFloatWindowEnabled(!item.isFloatWindowEnabled());
                if (item.isFloatWindowEnabled()) {
                    VoiceRepository.addSelectedVoice(item);
                } else {
                    VoiceRepository.removeSelectedVoice(item);
                }
            }
        });
    }

}

/*
 * Builds the feedback form, a data-bound layout backed by a FeedbackPresenter with a three-column
 * image grid and a text field capped at 200 characters. The grid is filled from the presenter's
 * image list LiveData, and an ImportItem header shares the same presenter.
 */
package com.bs.cvoice.main.personal;

import android.os.Bundle;
import android.text.InputFilter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.lifecycle.Observer;

import app.ui.binding.FeedbackBinding;
import app.ui.dialog.TitleActivity;
import app.ui.personal.FeedbackPresenter;
import c.b.a.k.n.items.ImportItem;
import c.b.a.k.n.items.SelectImageItem;
import ui.adapter.ItemListAdapter;
import lib.ui.list.core.recycler.adapter.decoration.GridSpacingItemDecoration;

import com.bs.cvoice.R;

import java.util.List;

public class FeedbackActivity extends TitleActivity {

    private ItemListAdapter adapter;
    private FeedbackPresenter viewModel;
    private FeedbackBinding binding;

    /**
     * Must run after binding and viewModel are assigned in onCreate, since it reads both.
     */
    private void initList(){
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(this, 8);
        itemDecoration.setSpacing(0);
        adapter = new ItemListAdapter(viewModel);
        adapter.setListenersEnabled(true);
        // Each emission replaces the whole item list, so the grid shows the presenter's latest
        // list.
        viewModel.getImageList().observe(this, new Observer<List<SelectImageItem>>() {
            @Override
            public void onChanged(List<SelectImageItem> imageItems) {
                adapter.setItems(imageItems);
            }
        });
        binding.imageList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.imageList.addItemDecoration(itemDecoration);
        // The import item is added and shown before the adapter is attached to the list.
        adapter.getItemManager().setHeader(2, new ImportItem(viewModel)).commitItems(true);
        binding.imageList.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (FeedbackBinding) inflateBinding(R.layout.activity_feedback);
        viewModel = createViewModel(FeedbackPresenter.class);
        binding.setViewModel(viewModel);
        setTitle(R.string.feedback);
        initList();
        // The length filter stops typed or pasted text at 200 characters.
        binding.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    }
}

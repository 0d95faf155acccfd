/*
 * Adapter whose rows come from an ItemList of ItemCallback objects. It registers itself as the
 * list's observer: a plain change calls notifyDataSetChanged, and a diff result is dispatched to
 * this adapter as item-level notifications. setItemManager moves that registration from the old
 * list to the new one.
 */
package ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DiffUtil.DiffResult;

import java.util.Collections;
import java.util.List;

import app.list.ui.ItemList;
import app.ui2.BaseViewModel;

public class ItemListAdapter extends BaseItemAdapter implements ItemList.ListObserver {
    private ItemList itemManager;
    private BaseViewModel host;

    public ItemListAdapter() {
        this(new TypeRegistry());
    }

    /**
     * host is only stored, for getHost.
     */
    public ItemListAdapter(BaseViewModel host) {
        this(new TypeRegistry());
        this.host = host;
    }

    public ItemListAdapter(TypeRegistry typeRegistry) {
        super(typeRegistry);
        this.itemManager = new ItemList();
        this.itemManager.addListener(this);
    }

    /**
     * Uses the no-argument parent constructor, which supplies a fresh TypeRegistry.
     */
    public ItemListAdapter(ItemList itemManager) {
        this.itemManager = itemManager;
        this.itemManager.addListener(this);
    }


    public ItemListAdapter registerType(Class<?> layoutItem, ItemBinder adapter) {

        getRegistry().register(layoutItem, adapter);
        return this;
    }

    /**
     * Passes the callback to the list's insertTopItem; removeListener below passes it to
     * addBottomItem.
     */
    public ItemListAdapter addListener(ItemCallback layoutItem) {
        this.itemManager.insertTopItem(layoutItem);
        return this;
    }

    public ItemListAdapter removeListener(ItemCallback layoutItem) {
        this.itemManager.addBottomItem(layoutItem);
        return this;
    }

    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    /**
     * 绑定一个RecyclerView
     *
     * @param recyclerView
     */
    public void bindTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    @Override
    public void onDiffed(DiffResult observer) {
        observer.dispatchUpdatesTo(this);
    }

    @Override
    public ItemCallback getItem(int position) {
        return this.itemManager.getItem(position);
    }

    public ItemList getItemManager() {
        return itemManager;
    }

    public <T extends BaseViewModel> T getHost() {
        return (T) host;
    }

    @Override
    public int getItemCount() {
        return itemManager.getItemCount();
    }

    public void setItemManager(ItemList itemManager) {

        // Unregistering stops the old list from driving this adapter after the swap; a null new
        // list fails at addListener.
        if (this.itemManager != null) {
            this.itemManager.removeListener(this);
        }
        this.itemManager = itemManager;
        this.itemManager.addListener(this);
    }

    public void setItems(List<? extends ItemCallback> items) {
        // Null is treated as an empty list; the items are then set and committed with
        // commitItems(false).
        if (items == null) {
            items = Collections.emptyList();
        }
        this.itemManager.setDataItems(items);
        this.itemManager.commitItems(false);
    }
}

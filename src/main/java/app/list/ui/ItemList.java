/*
 * Keeps a displayed item list built from three source lists (top, data, bottom) plus optional
 * footer, header and empty entries, and publishes it to observers. Every structural mutation bumps
 * a version counter, while items, the list actually shown, is only replaced when syncItems or
 * commitItems builds a new list; appliedVersion records which version items reflects. commitItems
 * either swaps on the calling thread and fires onChanged, or snapshots the old list and runs a
 * DiffTask whose result is applied on the main thread through storeDiffResult and reported with
 * onDiffed.
 */
package app.list.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.adapter.ItemCallback;

public class ItemList {
    
    
    /**
     * The applied list that adapters read; it starts as an immutable empty list, so getItemCount
     * is 0 until the first sync or commit.
     */
    public List<ItemCallback> items = Collections.emptyList();
    // exclude top items and bottom items.
    public List<ItemCallback> dataItems = new ArrayList<>();
    /**
     * Entries placed before dataItems; insertTopItem and addTopItem skip an entry already present
     * by equals.
     */
    public List<ItemCallback> topItems = new ArrayList<>();
    /**
     * Entries placed after dataItems; addBottomItem skips an entry already present by equals.
     */
    public List<ItemCallback> bottomItems = new ArrayList<>();
    
    /**
     * Added to a built list only when it would otherwise be empty; getItem also returns it for any
     * position while items is empty.
     */
    private ItemCallback empty;
    private ItemCallback footer;
    private ItemCallback header;
    /**
     * The header is added only when the list, footer included, has at most this many entries; the
     * default 0 means only when otherwise empty.
     */
    private int headerThreshold;
    /**
     * The footer is added when top, data and bottom together number at least this many; with the
     * default 0 a non-null footer is always added.
     */
    private int footerThreshold;
    
    /**
     * Installs a finished background result and reports it through onDiffed. Does nothing when no
     * change is pending. The result counts as the version it was built from, so a mutation made
     * while it ran stays pending.
     */
    private void storeDiffResult(List<ItemCallback> newItems,
                                 androidx.recyclerview.widget.DiffUtil.DiffResult diffResult, int builtVersion) {
        // Example: appliedVersion 3 and a task built at version 5 make items the diffed list and
        // appliedVersion 5; if version reached 6 meanwhile, hasPendingChanges stays true.
        if (builtVersion != appliedVersion) {
            items = newItems;
            appliedVersion = builtVersion;
            notifyDiffed(diffResult);
        }
    }
    
    /**
     * The version that items currently reflects; equal to version means nothing is pending.
     */
    private int appliedVersion = 0;
    /**
     * Incremented by every structural mutator except setEmptyItem, even when the call changes
     * nothing, such as re-adding a duplicate top item.
     */
    private int version = 0;
    
    private void notifyChanged() {
        for (ListObserver l : listeners) {
            l.onChanged();
        }
    }
    
    private void notifyDiffed(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult) {
        for (ListObserver l : listeners) {
            l.onDiffed(diffResult);
        }
    }
    
    
    /**
     * Copy-on-write, so an observer can add or remove listeners from inside a callback without a
     * ConcurrentModificationException in the notify loops.
     */
    private List<ListObserver> listeners = new CopyOnWriteArrayList<>();
    
    
    public ItemList() {
    }
    
    
    /**
     * freshRun true replaces items on this thread and fires onChanged; false builds the new list
     * now but defers the swap until the diff finishes, so items and appliedVersion stay as they
     * were meanwhile.
     */
    public void commitItems(boolean freshRun) {
        if (version != appliedVersion) {
            if (freshRun) {
                items = buildItemList();
                appliedVersion = version;
                notifyChanged();
            } else {
                // Copied so the diff compares against the list as it was, even if items is
                // replaced before the task runs.
                ArrayList<ItemCallback> oldItems = new ArrayList<>(items);
                List<ItemCallback> newItems = buildItemList();
                // Passing appliedVersion lets the task detect whether another commit or sync
                // happened before it finishes.
                final DiffTask t = new DiffTask(oldItems, newItems, appliedVersion);
                t.execute();
            }
        }
    }
    
    
    /**
     * With nothing pending this returns a copy of items instead of rebuilding, so an empty item
     * set through setEmptyItem alone is not picked up until another mutation.
     */
    public List<ItemCallback> buildItemList() {
        if (version == appliedVersion) {
            return new ArrayList<>(items);
        } else {
            ArrayList<ItemCallback> newItems = new ArrayList<>(topItems.size()
                    + dataItems.size() + dataItems.size());
            newItems.addAll(topItems);
            newItems.addAll(dataItems);
            newItems.addAll(bottomItems);
            // fcount counts only top, data and bottom entries, before footer or header.
            int fcount = newItems.size();
            if (fcount >= footerThreshold && footer != null) {
                newItems.add(footer);
            }
            // The header is appended after the footer, and the size checked already includes it;
            // example: 2 data items, footerThreshold 2, headerThreshold 3 give 3 entries with the
            // footer, 3 <= 3, so the header becomes the fourth.
            if (newItems.size() <= headerThreshold && header != null) {
                newItems.add(header);
            }
            
            // The empty entry appears only when nothing else was added, footer and header
            // included.
            if (newItems.size() == 0 && empty != null) {
                newItems.add(empty);
            }
            return newItems;
        }
    }
    
    public void addDataItem(ItemCallback itemData) {
        dataItems.add(itemData);
        version++;
    }
    
    public void addDataItems(List<ItemCallback> itemData) {
        dataItems.addAll(itemData);
        version++;
    }
    
    /**
     * Puts the entry first; a duplicate is not moved, but the version still advances.
     */
    public ItemList insertTopItem(ItemCallback itemData) {
        version++;
        if (topItems.indexOf(itemData) == -1)
            topItems.add(0, itemData);
        return this;
    }
    
    public ItemList addBottomItem(ItemCallback footerData) {
        version++;
        if (bottomItems.indexOf(footerData) == -1)
            bottomItems.add(footerData);
        return this;
    }
    
    public ItemList setFooter(int threshold, ItemCallback footerData) {
        version++;
        footer = footerData;
        footerThreshold = threshold;
        return this;
    }
    
    public ItemList setHeader(int threshold, ItemCallback footerData) {
        version++;
        header = footerData;
        headerThreshold = threshold;
        return this;
    }
    
    /**
     * onChanged is called at once, so the new observer can read the current items without waiting
     * for the next commit.
     */
    public void addListener(ListObserver l) {
        listeners.add(l);
        l.onChanged();
    }
    
    /**
     * Appends to the end of the top section, unlike insertTopItem.
     */
    public ItemList addTopItem(ItemCallback itemData) {
        version++;
        if (topItems.indexOf(itemData) == -1)
            topItems.add(itemData);
        return this;
    }
    
    /**
     * Returns a copy, so changing it does not touch the list; changes must go through the mutators
     * so the version advances.
     */
    public List<ItemCallback> getDataItems() {
        return new ArrayList<>(dataItems);
    }
    
    public int getTopItemCount() {
        return topItems.size();
    }
    
    public int getBottomItemCount() {
        return bottomItems.size();
    }
    
    
    /**
     * Applies pending changes without notifying observers; a DiffTask still running is then
     * dropped when it finishes, because appliedVersion no longer matches its start version.
     */
    public void syncItems() {
        if (version != appliedVersion) {
            items = buildItemList();
            appliedVersion = version;
        }
    }
    
    
    /**
     * With an empty applied list and an empty item set, any position returns that item; otherwise
     * an out-of-range position throws from List.get.
     */
    public ItemCallback getItem(int position) {
        if (items.size() == 0 && empty != null) {
            return empty;
        }
        
        return items.get(position);
    }
    
    public boolean hasPendingChanges() {
        return version != appliedVersion;
    }
    
    
    public int indexOf(Object itemData) {
        return items.indexOf(itemData);
    }
    
    
    /**
     * Returns the field itself, not a copy; each apply assigns a new list, so a held reference
     * keeps the older entries.
     */
    public List<ItemCallback> getItems() {
        return items;
    }
    
    
    /**
     * A null argument returns without bumping the version, unlike removeBottomItem.
     */
    public ItemList removeTopItem(ItemCallback itemData) {
        if (itemData == null) return this;
        version++;
        topItems.remove(itemData);
        return this;
    }
    
    public ItemList removeBottomItem(ItemCallback itemData) {
        version++;
        bottomItems.remove(itemData);
        return this;
    }
    
    public void removeListener(ListObserver l) {
        listeners.remove(l);
    }
    
    
    /**
     * Replaces all data entries with the contents of list in a single version step.
     */
    public void setDataItems(List<? extends ItemCallback> list) {
        dataItems.clear();
        dataItems.addAll(list);
        version++;
    }
    
    /**
     * Does not bump the version, so built lists include the new empty item only after a later
     * mutation, while getItem uses it at once.
     */
    public ItemList setEmptyItem(ItemCallback itemlive) {
        this.empty = itemlive;
        return this;
    }
    
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * Computes a DiffUtil result off the main thread and hands it to storeDiffResult; builtVersion
     * is read from ItemList.version when the task is constructed, before the constructor body
     * runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class DiffTask extends AsyncTask<Void, Void, androidx.recyclerview.widget.DiffUtil.DiffResult> {
        
        
        public List<ItemCallback> oldItems;
        public List<ItemCallback> newItems;
        /**
         * The appliedVersion when the task was created; inside this class it shadows
         * ItemList.version.
         */
        public int version;
        // The list version newItems was built from.
        public int builtVersion = ItemList.this.version;
        
        
        public DiffTask(List<ItemCallback> oldItems, List<ItemCallback> newItems, int version) {
            this.oldItems = oldItems;
            this.newItems = newItems;
            this.version = version;
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * With two tasks started from the same appliedVersion, the first to finish moves
         * appliedVersion to its builtVersion and the second is dropped.
         */
        @Override
        public void onPostExecute(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult) {
            // only apply the result if nothing was committed in the meantime
            if (version == appliedVersion) {
                storeDiffResult(newItems, diffResult, builtVersion);
            }
            
        }
        
        /**
         * Move detection is on (the final true argument), so reordered entries are reported as
         * moves.
         */
        @Override
        public androidx.recyclerview.widget.DiffUtil.DiffResult doInBackground(Void... voids) {
            
            // The callback matches entries by class in areItemsTheSame and by equals in areContentsTheSame. onPostExecute then
            // runs on the main thread.
            androidx.recyclerview.widget.DiffUtil.DiffResult result = androidx.recyclerview.widget.DiffUtil.calculateDiff(new androidx.recyclerview.widget.DiffUtil.Callback() {
                
                
                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }
                
                @Override
                public int getNewListSize() {
                    return newItems.size();
                }
                
                // Only the class is compared, so two different entries of the same class count as
                // one item, and an equals mismatch is reported as a change rather than a removal
                // plus an insertion.
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    ItemCallback old = oldItems.get(oldItemPosition);
                    ItemCallback item = newItems.get(newItemPosition);
                    return old.getClass() == item.getClass();
                }
                
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
                }
            }, true);
            return result;
        }
        
    }
    
    /**
     * Gets onChanged when registered and after a synchronous commit, and onDiffed with the
     * DiffUtil result after a background commit is applied.
     */
    public interface ListObserver {
        void onChanged();
        
        void onDiffed(androidx.recyclerview.widget.DiffUtil.DiffResult diffResult);
    }
    
}

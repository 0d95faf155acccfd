/*
 * Binds a row whose item is an ItemListFragment by pointing a nested RecyclerView at that
 * fragment's ItemList; subclasses say where the RecyclerView sits in the holder.
 */
package app.list.ui;

import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.ItemHolder;
import ui.adapter.ItemListAdapter;
import ui.adapter.LayoutItemBinder;

public abstract class RecyclerRenderer<T extends ItemListFragment> extends LayoutItemBinder {
	
	public RecyclerRenderer(int layoutId) {
		super(layoutId);
	}
	
	@Override
	public void onBind(ItemHolder holder) {
		super.onBind(holder);
		ItemListFragment fragment = (ItemListFragment) holder.getItem();
		RecyclerView rv = findRecyclerView(holder);
		// An adapter already on the nested view must be an ItemListAdapter, or this cast throws.
		ItemListAdapter adapter = (ItemListAdapter) rv.getAdapter();
		if (adapter == null) {
			adapter = new ItemListAdapter(fragment.getItemList());
			rv.setAdapter(adapter);
		} else if (adapter.getItemManager() != fragment.getItemList()) {
			adapter.setItemManager(fragment.getItemList());
		}
	}
	
	public abstract RecyclerView findRecyclerView(ItemHolder holder);
}

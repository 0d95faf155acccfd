/*
 * View model holding an ItemList whose data entries are replaced or appended here; getItemList
 * commits pending changes on the calling thread, firing onChanged, before returning the list.
 */
package app.list.ui;

import java.util.List;

import app.resource.StateViewModel;
import ui.adapter.ItemCallback;

public class ItemListFragment extends StateViewModel {
	
	private ItemList itemList = new ItemList();
	
	private String title;
	
	
	public void setItems(List<ItemCallback> dataset) {
		itemList.setDataItems(dataset);
	}
	
	public void addItem(ItemCallback item) {
		itemList.addDataItem(item);
	}
	
	public ItemList getItemList() {
		if (itemList.hasPendingChanges()) {
			itemList.commitItems(true);
		}
		return itemList;
	}
	
	public String getTitle() {
		return title;
	}
}

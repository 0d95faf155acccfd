/*
 * Live data that copies each accepted loaded list into its own ItemList and commits it with a
 * background diff.
 */
package app.list.ui;

import app.resource.Resource;
import app.resource.ResourceLiveData;
import ui.adapter.ItemCallback;

import java.util.List;

public class ItemListLoader extends ResourceLiveData<List<ItemCallback>> {
	
	private ItemList itemList ;
	
	public ItemListLoader() {
		itemList = new ItemList();
	}
	
	
	@Override
	public void onResultChanged(Resource<List<ItemCallback>> listResource) {
		// Status 0 always goes on to apply the data, status 1 only with a non-empty list; any
		// other status returns and leaves the list unchanged.
		switch (listResource.status) {
			case 0:
				break;
			case 1: {
				// status 1 is only applied when it carries items
				if (listResource.data != null && listResource.data.size() > 0) {
					break;
				}
				return;
			}
			default:
				return;
		}
		applyItems(listResource.data);
		itemList.setDataItems(listResource.data);
		// A non-fresh commit diffs in the background, so observers get onDiffed later rather than
		// onChanged now.
		itemList.commitItems(false);
	}
	
	private void applyItems(List<ItemCallback> data) {
	
	}
	
	public ItemList getItemList() {
		return itemList;
	}
}

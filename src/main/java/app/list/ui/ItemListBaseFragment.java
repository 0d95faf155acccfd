/*
 * Base for models that load a list of item callbacks through ResourceLoader; its loadData override
 * passes straight through to the parent.
 */
package app.list.ui;

import app.resource.Resource;
import app.ui2.ResourceLoader;
import ui.adapter.ItemCallback;
import ui.adapter.ItemListAdapter;

import java.util.List;

public abstract class ItemListBaseFragment extends ResourceLoader<List<ItemCallback>> {
	
	
	private ItemListAdapter adapter;
	
	@Override
	public Resource<List<ItemCallback>> loadData() {
		return super.loadData();
	}
}

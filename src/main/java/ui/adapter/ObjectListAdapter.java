package ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list is held by reference, not copied. getItem throws for positions outside it, and getItemCount()
 * throws if it is null.
 */
public class ObjectListAdapter<T> extends BaseItemAdapter {

    private List<T> items;

    public ObjectListAdapter(List<T> items) {
        super(new TypeRegistry());
        this.items = items;
    }


    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public ObjectListAdapter registerType(Class<?> layoutItem, ItemBinder adapter) {
        getRegistry().register(layoutItem, adapter);
        return this;
    }

    /**
     * 绑定一个RecyclerView
     *
     * @param recyclerView
     */
    public void attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * This only swaps the reference; no change notice is sent from here.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}

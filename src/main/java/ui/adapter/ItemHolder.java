/*
 * A ViewHolder that also carries the bound item, an optional data binding and a free tag. Each is
 * returned through an unchecked generic cast to whatever type the caller chooses.
 */
package ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {
    private Object item;
    private ViewDataBinding binding;
    private Object tag;

    public ItemHolder(View view) {
        super(view);
    }

    public ItemHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public Context getContext() {
        return this.itemView.getContext();
    }

    public void setItem(Object item) {
        this.item = item;
    }


    public <T> T getTag() {
        return (T) tag;
    }

    /**
     * Rounds to nearest: density 2.75 and 10 dp give 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * dp + 0.5);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Returns null when the item is null or not an instance of clazz; T is not tied to clazz, so
     * the caller's type stays unchecked.
     */
    public <T> T getItemAs(Class<?> clazz) {
        if (clazz.isInstance(getItem())) {
            return (T) getItem();
        } else {
            return null;
        }
    }

    public <T extends BaseItemAdapter> T getAdapter() {
        // Assumes the parent is a RecyclerView; the result is null while the view is detached.
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        if (recyclerView != null) {
            return (T) recyclerView.getAdapter();
        }
        return null;
    }


    public <T> T getItem() {
        return (T) item;
    }


    public <T extends ViewDataBinding> T getBinding() {
        return (T) binding;
    }


}

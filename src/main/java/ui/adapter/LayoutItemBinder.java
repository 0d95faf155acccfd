/*
 * Binder for rows built from a data-binding layout resource. createViewHolder inflates the layout
 * into a binding-backed ItemHolder and then calls onViewHolderCreated, while bind runs the
 * subclass hook onBind and then executes pending bindings.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import java.util.List;

public class LayoutItemBinder extends ItemBinder {
    private int layoutRes;

    public LayoutItemBinder(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static <T extends ViewDataBinding> ItemHolder createBinding(ViewGroup parent, @LayoutRes int layoutId) {

        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToParent is false because RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return new ItemHolder(binding);
    }

    /**
     * Example: [PAYLOAD_SKIP] gives false, [PAYLOAD_SKIP, x] gives true, and an empty list gives
     * false.
     */
    private boolean hasPayload(List<Object> payloads) {

        for (Object o : payloads) {
            if (o != BaseItemAdapter.PAYLOAD_SKIP) {
                return true;
            }
        }
        return false;
    }

    /**
     * 子类如需实现，请实现onBind()方法
     *
     * @param holder
     * @param position
     * @param payloads
     */
    @Override
    public final void bind(ItemHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so every bind runs onBind in full; the holder needs a binding, as
        // holders from createViewHolder here have.
        onBind(holder);
        // Applies the variables at once, so the row shows its data before RecyclerView measures
        // it.
        holder.getBinding().executePendingBindings();
    }


    /**
     * 设置默认的binding变量
     * 子类重写此方法，调用holder.getBinding().m1();即可
     *
     * @param holder
     */
    public void onBind(ItemHolder holder) {

    }


    @Override
    public ItemHolder createViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemHolder holder = createBinding(viewGroup, layoutRes);
        onViewHolderCreated(holder);

        return holder;
    }

    /**
     * create holder
     *
     * @param holder viewHolder
     */
    public void onViewHolderCreated(ItemHolder holder) {

    }
}

package ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 配置viewHolder的处理类
 */
public class ItemBinder {
    /**
     * 所依赖的adapter
     */
    public BaseItemAdapter adapter;

    /**
     * The adapter is null until a BaseItemAdapter first sets it when creating or attaching a
     * holder.
     */
    public BaseItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * 绑定数据到viewHolder
     *
     * @param holder
     * @param position
     */
    public void bind(ItemHolder holder, int position, List<Object> payloads) {
    }

    /**
     * create viewHolder
     */
    public ItemHolder createViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }


    /**
     * holder attached to widow
     */
    public void onAttached(ItemHolder holder) {

    }

    /**
     * holder detached to window
     *
     * @param holder 要移除的holder
     */
    public void onDetached(ItemHolder holder) {

    }

    /**
     * holder 被回收了
     *
     * @param holder 被回收的holder
     */
    public void onRecycled(ItemHolder holder) {

    }


}

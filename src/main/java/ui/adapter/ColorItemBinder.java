package ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.b.h0;

import java.util.List;

import app.ui3.AspectRatioFrameLayout;

/**
 * bind assumes the holder's item is a ColorItem; any other item throws ClassCastException.
 */
public class ColorItemBinder extends ItemBinder {
    @Override
    public void bind(ItemHolder holder, int position, List<Object> payloads) {
        ColorItem item = holder.getItem();
        holder.a.setBackgroundColor(item.getColor());
    }

    @Override
    public ItemHolder createViewHolder(@h0 ViewGroup viewGroup, int i) {
        // Ratio 1.0 with full width and wrap_content height, so each cell's size follows the
        // column width.
        AspectRatioFrameLayout ll = new AspectRatioFrameLayout(viewGroup.getContext());
        ll.setAspectRatio(1.0F);
        ll.setLayoutParams(new RecyclerView.p(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(ll);
    }
}

/*
 * Shows a ColorItem as a full-width frame with aspect ratio 1.0, whose background is the item's
 * color.
 */
package ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import java.util.List;

import app.ui3.AspectRatioFrameLayout;

public class ColorItemBinder extends ItemBinder {
    @Override
    public void bind(ItemHolder holder, int position, List<Object> payloads) {
        // Assumes every item bound here is a ColorItem; any other type fails at this cast.
        ColorItem item = holder.getItem();
        holder.itemView.setBackgroundColor(item.getColor());
    }

    @Override
    public ItemHolder createViewHolder(@NonNull ViewGroup viewGroup, int i) {
        AspectRatioFrameLayout ll = new AspectRatioFrameLayout(viewGroup.getContext());
        ll.setAspectRatio(1.0F);
        ll.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(ll);
    }
}

package lib.ui.list.core.recycler.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same gap, given in dp, around every cell of a grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private int spacing;

    public GridSpacingItemDecoration(Context context, int spacingDp) {
        density = context.getResources().getDisplayMetrics().density;
        setSpacing(spacingDp);
    }

    public void setSpacing(int spacingDp) {
        spacing = Math.round(spacingDp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}

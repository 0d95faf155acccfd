/*
 * Adapter-wide long-click handler; returning true marks the press consumed.
 */
package ui.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onLongClick(View view, ItemHolder holder);
}

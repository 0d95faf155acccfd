/*
 * Adapter-wide click handler receiving the clicked view and its holder.
 */
package ui.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, ItemHolder holder);
}

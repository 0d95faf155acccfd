/*
 * Lets an item handle its own row's clicks and long clicks.
 */
package ui.adapter;

import android.view.View;

public interface ItemCallback {
    void onViewAction(View view, ItemHolder holder);

    boolean onViewLongAction(View view, ItemHolder holder);
}

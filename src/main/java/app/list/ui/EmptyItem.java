/*
 * Item callback whose view action does nothing and whose long action always answers false; it
 * holds no state.
 */
package app.list.ui;

import android.view.View;

import ui.adapter.ItemCallback;
import ui.adapter.ItemHolder;

public class EmptyItem implements ItemCallback {
    @Override
    public void onViewAction(View view, ItemHolder holder) {
    
    }
    
    @Override
    public boolean onViewLongAction(View view, ItemHolder holder) {
        return false;
    }
}

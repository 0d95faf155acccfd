/*
 * Item callback with a public no-argument constructor that ignores view actions and answers false
 * to long actions.
 */
package app.list.ui;

import android.view.View;

import ui.adapter.ItemCallback;
import ui.adapter.ItemHolder;

public class NoOpItem implements ItemCallback {
    
    public NoOpItem() {
    }
    
    
    @Override
    public void onViewAction(View view, ItemHolder holder) {
        
    }
    
    @Override
    public boolean onViewLongAction(View view, ItemHolder holder) {
        return false;
    }
}

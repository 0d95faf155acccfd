/*
 * Declares a long-click callback keyed by position that returns a boolean, plus a nested interface
 * for view-based click and long-click callbacks.
 */
package app.list.events;

import android.view.View;

public interface LongClickListener {
    
    boolean onItemLongClick(int pos);
    
    interface ClickListener {
        void onItemClick(View view);
        
        void onItemLongClick(View view);
    }
}

/*
 * Declares a StateViewModel subclass that adds no members of its own.
 */
package app.list.ui;

import app.resource.StateViewModel;

public class ListSupportFragment extends StateViewModel {
    
    
}

package app.ui.binding2;

import androidx.lifecycle.MutableLiveData;

/**
 * Declares no members of its own; all behaviour comes from MutableLiveData.
 */
public class SimpleLiveData<T> extends MutableLiveData<T> {
}

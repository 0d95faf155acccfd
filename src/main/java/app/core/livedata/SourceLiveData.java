/*
 * Bridges an ObservableData source into Android LiveData: the constructor subscribes a forwarding
 * observer, so each source value is republished to LiveData observers.
 */
package app.core.livedata;

import androidx.lifecycle.MutableLiveData;

import app.task.ObservableData;
import app.task.Observer;

public class SourceLiveData<T> extends MutableLiveData<T> {
    private final ObservableData<T> source;
    private final boolean sticky;

    // Forwards every value of the source into this live data.
    private final Observer<T> observer = new Observer<T>() {
        @Override
        public void onChanged(T value) {
            // postValue may be called from any thread, unlike setValue, so source callbacks need
            // not run on the main thread.
            SourceLiveData.this.postValue(value);
        }
    };

    public SourceLiveData(ObservableData<T> data, boolean sticky) {
        source = data;
        this.sticky = sticky;
        source.observe(observer, sticky);
    }
}

/*
 * Base view model that loads a Resource on its SerialExecutor and publishes it through LiveData. A
 * forever observer set in the constructor mirrors each value's loading state into an
 * ObservableBoolean and passes the value to the onResourceChanged hook, while subclasses supply
 * loadData.
 */
package app.ui2;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;

import app.resource.Resource;
import app.task.SerialExecutor;

public class ResourceLoader<T> extends BaseViewModel {
  private ObservableBoolean progress = new ObservableBoolean();
  private MutableLiveData<Resource<T>> resource =  new MutableLiveData<>();
  private SerialExecutor executor = new SerialExecutor(1);

  public Executor getExecutor() {
    return executor;
  }

  public ObservableBoolean getProgressState() {
    return progress;
  }

  public ResourceLoader(){
    resource.observeForever(new Observer<Resource<T>>() {
      @Override
      public void onChanged(Resource<T> state) {
        // postValue hands values to this observer on the main thread, so setResource may be called
        // from any thread.
        progress.set(state.isLoading());
        onResourceChanged(state);
      }
    });
  }

  public void onResourceChanged(Resource<T> resource){

  }

  /**
   * Sets a loading state before the load is queued. The task later replaces it with the result of
   * loadData.
   */
  public void reload() {
    setResource(Resource.loading(null));
    getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        progress.set(false);
        setResource(loadData());
      }
    });
  }

  public Resource<T> loadData(){
    // Unless this is overridden, the loader stays in the loading state after reload.
    return Resource.loading(null);
  }

  public void setResource(Resource<T> res){
    this.resource.postValue(res);
  }

  public LiveData<Resource<T>> getResourceLiveData() {
    return resource;
  }
}

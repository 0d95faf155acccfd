/*
 * A ViewModel that is its own LifecycleOwner and a data-binding Observable. Its lifecycle is
 * resumed from construction and destroyed in onCleared, so anything observing with this owner
 * stays active for the ViewModel's whole life. Property callbacks live in a registry that is
 * created on first registration and shared by the notify and remove methods.
 */
package app.ui2;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.databinding.CallbackRegistry;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;

public class LifecycleComponent extends ViewModel implements LifecycleOwner, Observable {
  @SuppressLint("StaticFieldLeak") private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
  private transient PropertyChangeRegistry listeners;

  public LifecycleComponent() {
    // Stepping through CREATED and STARTED to RESUMED makes LiveData observers bound to this owner
    // active at once.
    lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
  }

  @NonNull @Override public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @Override public void addOnPropertyChangedCallback(@NonNull Observable.OnPropertyChangedCallback listener) {
    synchronized (this) {
      // The registry is created lazily under the lock; the add itself happens outside it, once the
      // field is known to be set.
      if (listeners == null) {
        listeners = new PropertyChangeRegistry();
      }
    }
    listeners.add(listener);
  }

  @Override public void onCleared() {
    super.onCleared();
    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
  }

  public void notifyChanged() {
    CallbackRegistry registry;
    synchronized (this) {
      registry = listeners;
      if (registry == null) {
        return;
      }
    }
    // Property id 0 tells data-binding callbacks that all properties changed, whereas
    // notifyChangedWith names a single one.
    registry.notifyCallbacks(this, 0, null);
  }

  public void notifyChangedWith(int property) {
    CallbackRegistry registry;
    synchronized (this) {
      registry = listeners;
      if (registry == null) {
        return;
      }
    }
    registry.notifyCallbacks(this, property, null);
  }

  @Override public void removeOnPropertyChangedCallback(@NonNull Observable.OnPropertyChangedCallback listener) {
    CallbackRegistry registry;
    synchronized (this) {
      registry = listeners;
      if (registry == null) {
        return;
      }
    }
    registry.remove(listener);
  }
}

/*
 * Keeps the debug window's two seek bars, their labels and its button in step with a
 * DebugFloatController. setStateModel registers the controller as local field 0 and marks it
 * dirty. executeBindings then reads the controller's tempo and pitch ObservableInts, registers
 * them as fields 1 and 3, and pushes their values to the seek bars and labels. Later changes come
 * back through onFieldChange as single dirty bits. Seek bar moves travel the other way through the
 * two inverse listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.voice.VoiceStateViewModel;
import app.ui.floatwindow.DebugFloatController;

import com.bs.cvoice.R;

import app.text.TextBuilder;

/**
 * Binds two seek bars both ways to the state model's getTempo and getPitch values. It
 * shows those values as text and wires the play button.
 */
public class DebugWindowBindingImpl extends DebugWindowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds;

  /**
   * Created lazily on the first bind with a non-null controller and reused afterwards, only being
   * pointed at the current controller.
   */
  private PlayClickListener playListener;

  private InverseBindingListener pitchListener;

  // Bits: 1 state model, 2 tempo, 4 settings model, 8 pitch, 16 full rebind requested
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final AppCompatSeekBar tempoSeekBar;

  private InverseBindingListener tempoListener;

  @NonNull
  private final AppCompatSeekBar pitchSeekBar;

  @NonNull
  private final AppCompatButton playButton;

  static {
    viewIds = new SparseIntArray();
    // Only seekContainer is found by id, in slot 6; slots 1 to 5 are resolved by mapBindings from
    // the layout's binding tags, and slot 0 is the root.
    viewIds.put(R.id.seekContainer, 6);
  }

  public DebugWindowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 7, includes, viewIds));
  }

  private DebugWindowBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 4, (ConstraintLayout)bindings[6], (TextView)bindings[1], (TextView)bindings[3]);
    // Writes seek bar progress back into the observable values of the state model
    this.tempoListener = new InverseBindingListener(){

      @Override
      public void onChange() {
        // Progress is read at the moment of the change; with no controller or no tempo observable
        // the value is dropped and nothing is written.
        int progress = DebugWindowBindingImpl.this.tempoSeekBar.getProgress();
        DebugFloatController stateModel = DebugWindowBindingImpl.this.stateModel;
        if (stateModel != null) {
          ObservableInt tempo = stateModel.getTempo();
          if (tempo != null) {
            tempo.set(progress);
          }
        }
      }
    };
    this.pitchListener = new InverseBindingListener(){

      @Override
      public void onChange() {
        int progress = DebugWindowBindingImpl.this.pitchSeekBar.getProgress();
        DebugFloatController stateModel = DebugWindowBindingImpl.this.stateModel;
        if (stateModel != null) {
          ObservableInt pitch = stateModel.getPitch();
          if (pitch != null) {
            pitch.set(progress);
          }
        }
      }
    };
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.tempoSeekBar = (AppCompatSeekBar)bindings[2];
    this.tempoSeekBar.setTag(null);
    this.pitchSeekBar = (AppCompatSeekBar)bindings[4];
    this.pitchSeekBar.setTag(null);
    this.playButton = (AppCompatButton)bindings[5];
    this.playButton.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  private boolean onPitchChanged(ObservableInt pitch, int fieldId) {
    // fieldId 0 is the whole-object notification that ObservableInt.set raises; any other field id
    // is ignored and returns false.
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }

  private boolean onSettingsChanged(VoiceStateViewModel settingsModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 4L;
        return true;
      }
    }
    return false;
  }

  private boolean onStateChanged(DebugFloatController debugFloatController, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  private boolean onTempoChanged(ObservableInt tempo, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 2L;
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirty;
    synchronized (this) {
      // Snapshot and clear under the lock, so changes arriving while views are updated set fresh
      // bits and cause a later pass instead of being lost.
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    DebugFloatController stateModel = this.stateModel;
    PlayClickListener playClick;
    int tempoValue;
    String tempoText;
    int pitchValue;
    String pitchText;
    // 0x1B covers state, tempo, pitch and full rebind, so a settings-only change skips all model
    // reads. For example, a lone tempo change gives dirty 2: the tempo branch runs, the click and
    // pitch branches are skipped, and only the tempo seek bar and title label are written.
    if ((dirty & 0x1BL) != 0L) {
      if ((dirty & 0x11L) != 0L && stateModel != null) {
        PlayClickListener listener = this.playListener;
        if (listener == null) {
          listener = new PlayClickListener();
          this.playListener = listener;
        }
        // bindModel returns the listener itself here because the controller was checked non-null,
        // so the button gets a working handler.
        playClick = listener.bindModel(stateModel);
      } else {
        playClick = null;
      }
      if ((dirty & 0x13L) != 0L) {
        ObservableInt tempo;
        if (stateModel != null) {
          tempo = stateModel.getTempo();
        } else {
          tempo = null;
        }
        // Re-registers slot 1 against the current controller's observable, detaching from any
        // previous one; with tempo null the slot is cleared and the value falls back to 0.
        this.updateRegistration(1, tempo);
        if (tempo != null) {
          tempoValue = tempo.get();
        } else {
          tempoValue = 0;
        }
        tempoText = TextBuilder.concat("tempo:", String.valueOf(tempoValue));
      } else {
        tempoValue = 0;
        tempoText = null;
      }
      if ((dirty & 0x19L) != 0L) {
        ObservableInt pitch;
        if (stateModel != null) {
          pitch = stateModel.getPitch();
        } else {
          pitch = null;
        }
        this.updateRegistration(3, pitch);
        if (pitch != null) {
          pitchValue = pitch.get();
        } else {
          pitchValue = 0;
        }
        pitchText = TextBuilder.concatInt("pitch:", pitchValue);
      } else {
        pitchValue = 0;
        pitchText = null;
      }
    } else {
      pitchValue = 0;
      tempoValue = 0;
      playClick = null;
      tempoText = null;
      pitchText = null;
    }
    if ((dirty & 0x13L) != 0L) {
      SeekBarBindingAdapter.setProgress(this.tempoSeekBar, tempoValue);
      TextViewBindingAdapter.setText(this.titleView, tempoText);
    }
    // The inverse listeners never change, so they are attached only on a full rebind (bit 16),
    // which the constructor's invalidateAll guarantees for the first pass.
    if ((dirty & 0x10L) != 0L) {
      SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tempoSeekBar, null, null, null, this.tempoListener);
      SeekBarBindingAdapter.setOnSeekBarChangeListener(this.pitchSeekBar, null, null, null, this.pitchListener);
    }
    if ((dirty & 0x19L) != 0L) {
      SeekBarBindingAdapter.setProgress(this.pitchSeekBar, pitchValue);
      TextViewBindingAdapter.setText(this.subtitleView, pitchText);
    }
    if ((dirty & 0x11L) != 0L) {
      // Runs only when the controller bit or a full rebind is set, so a plain tempo or pitch
      // change leaves the existing click listener in place; with no controller the button receives
      // null.
      BindingAdapters.setClickListener(this.playButton, playClick);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      long l = this.dirtyFlags;
      if (l != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 16L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match the ids given to updateRegistration: 0 controller, 1 tempo, 2 settings
    // model, 3 pitch; any other slot returns false.
    if (localFieldId != 0) {
      if (localFieldId != 1) {
        if (localFieldId != 2) {
          if (localFieldId != 3) {
            return false;
          }
          return this.onPitchChanged((ObservableInt)object, fieldId);
        }
        return this.onSettingsChanged((VoiceStateViewModel)object, fieldId);
      }
      return this.onTempoChanged((ObservableInt)object, fieldId);
    }
    return this.onStateChanged((DebugFloatController)object, fieldId);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Variable id 11 goes to setStateModel and 3 to setSettingsModel; any other id returns false
    // so the caller knows it was not handled.
    if (11 == variableId) {
      this.setStateModel((DebugFloatController)variable);
    } else {
      if (3 != variableId) return false;
      this.setSettingsModel((VoiceStateViewModel)variable);
    }
    return true;
  }

  @Override
  public void setSettingsModel(@Nullable VoiceStateViewModel voiceStateViewModel) {
    this.settingsModel = voiceStateViewModel;
  }

  @Override
  public void setStateModel(@Nullable DebugFloatController debugFloatController) {
    // Registering slot 0 first routes later notifications from this controller to onStateChanged;
    // passing null unregisters the previous one.
    this.updateRegistration(0, debugFloatController);
    this.stateModel = debugFloatController;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(11);
    // Bit 1 makes the next executeBindings reread tempo, pitch and the click listener from the new
    // controller.
    super.requestRebind();
  }

  public static class PlayClickListener
  implements View.OnClickListener {
    private DebugFloatController controller;

    @Override
    public void onClick(View view) {
      // controller is set by bindModel before this listener is handed out, so it is non-null
      // whenever the button carries this listener.
      this.controller.onExportClick(view);
    }

    public PlayClickListener bindModel(DebugFloatController debugFloatController) {
      this.controller = debugFloatController;
      return debugFloatController == null ? null : this;
    }
  }

}

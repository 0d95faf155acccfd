/*
 * Concrete window_progress binding that finds the message view by id and keeps only a dirty flag;
 * with no variables or observed fields, executeBindings has nothing to push to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bs.cvoice.R;

public class ProgressWindowBindingImpl extends ProgressWindowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds;

  // Bit 1: full rebind requested
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  static {
    viewIds = new SparseIntArray();
    // tip_message fills slot 1 of the mapBindings array, which the constructor casts to the
    // message TextView; slot 0 is the root ConstraintLayout.
    viewIds.put(R.id.tip_message, 1);
  }

  public ProgressWindowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 2, includes, viewIds));
  }

  private ProgressWindowBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0, (TextView)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    // Clears the tag the mapping step read from the root, before setRootTag records this binding
    // on the root view.
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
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
      this.dirtyFlags = 1L;
    }
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts every variable id and reports success, though nothing is stored.
    return true;
  }
}

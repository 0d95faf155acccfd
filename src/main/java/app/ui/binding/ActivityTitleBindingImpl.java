/*
 * Concrete activity_title binding that locates its views by id and otherwise binds nothing: with
 * no variables or observed fields, a rebind only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bs.cvoice.R;

public class ActivityTitleBindingImpl extends ActivityTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  // Bit 1: full rebind requested
  private long dirtyFlags = -1;

  @NonNull
  private final LinearLayout rootLayout;

  static {
    // Slot 0 of the mapBindings array is the root; these ids fill slots 1 to 3, which the private
    // constructor casts to Button, TextView and FrameLayout, so the numbers here and there must
    // stay in step.
    viewIds.put(R.id.back, 1);
    viewIds.put(R.id.title, 2);
    viewIds.put(R.id.content, 3);
  }

  public ActivityTitleBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
    // The array size 4 covers the root plus the three mapped ids.
    this(component, root, ViewDataBinding.mapBindings(component, root, 4, includes, viewIds));
  }

  private ActivityTitleBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0, (Button)bindings[1], (FrameLayout)bindings[3], (TextView)bindings[2]);
    this.rootLayout = (LinearLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    // Sets the dirty flag and schedules a rebind; hasPendingBindings stays true until
    // executeBindings clears it.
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
    // Returns true for every id, so callers are never told that a variable is unknown to this
    // layout.
    return true;
  }
}

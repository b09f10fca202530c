/*
 * Binds a button bar layout whose root is a LinearLayout. The public constructor resolves five
 * child views by resource id into a six-slot array, and the private constructor hands them to
 * ButtonBarBindingBase and keeps slot 0 as the root. Binding state is one dirtyFlags word, guarded
 * by the instance lock, which invalidateAll sets and executeBindings clears. No view property is
 * written and no variable is stored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ButtonBarBinding extends ButtonBarBindingBase {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view id -> slot in the bindings array
  static {
    viewIdMap.put(app.res.ResourceIds.firstLabel, 1);
    viewIdMap.put(app.res.ResourceIds.secondLabel, 2);
    viewIdMap.put(app.res.ResourceIds.buttonBarDivider, 3);
    viewIdMap.put(app.res.ResourceIds.secondaryLabel, 4);
    viewIdMap.put(app.res.ResourceIds.primaryLabel, 5);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set (-1L), so a binding counts as pending until invalidateAll narrows it
   * to 0x1.
   */
  private long dirtyFlags = -1L;

  public ButtonBarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 6 must be greater than the highest slot in viewIdMap, which is 5.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private ButtonBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed by position: labelOne gets slot 5 (primaryLabel), labelTwo slot 4
    // (secondaryLabel), labelThree slot 1 (firstLabel), labelFour slot 2 (secondLabel) and divider
    // slot 3.
    super(bindingComponent, root, 0 
, (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (View) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root view's tag before setRootTag stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules a rebind pass that ends in executeBindings, which here only zeroes dirtyFlags.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}

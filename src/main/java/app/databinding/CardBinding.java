/*
 * Binds a card layout whose root is a ConstraintLayout. Five child views are resolved by resource
 * id into a six-slot array and handed, together with the root, to CardBindingBase. It keeps no
 * root field of its own and reaches the root through the base's rootLayout. dirtyFlags, guarded by
 * the instance lock, marks a pending rebind, and executeBindings clears it without writing to any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public class CardBinding extends CardBindingBase {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view id -> slot in the bindings array
  static {
    viewIdMap.put(app.res.ResourceIds.cardLabel, 1);
    viewIdMap.put(app.res.ResourceIds.firstLabel, 2);
    viewIdMap.put(app.res.ResourceIds.secondLabel, 3);
    viewIdMap.put(app.res.ResourceIds.secondaryLabel, 4);
    viewIdMap.put(app.res.ResourceIds.primaryLabel, 5);
  }

  private long dirtyFlags = -1L;

  public CardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }

  private CardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed by position: titleView gets slot 5 (primaryLabel), subtitleView slot 4
    // (secondaryLabel), rootLayout slot 0, labelOne slot 2, labelTwo slot 3 and labelThree slot 1
    // (cardLabel).
    super(bindingComponent, root, 0 
, (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (ConstraintLayout) bindings[0], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
    // rootLayout is assigned only inside the base constructor, so this call must come after super.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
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

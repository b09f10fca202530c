/*
 * Binds the header layout. mapBindings collects the root and two views with ids into a three-slot
 * array. The icon and label go to the superclass, and the root is kept in a private field. After
 * construction the dirty flags follow the usual cycle: invalidateAll marks the binding pending and
 * requests a rebind, and executeBindings clears the mark, since there are no expressions.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class ShapeHeaderBindingImpl extends ShapeHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.shapeHeaderIcon, 1);
    sViewsWithIds.put(ResourceIds.shapeHeaderLabel, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * -1 marks the binding pending before invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1L;

  public ShapeHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ShapeHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 (shapeHeaderIcon) becomes icon and slot 2 (shapeHeaderLabel) becomes label.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Removes the root's mapping tag so setRootTag can tie this binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero flag means a rebind is still owed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is evaluated, so the rebind only clears the flags.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for every variable id and ignores the value.
    return true;
  }
}

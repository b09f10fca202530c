/*
 * Builds the loading binding from an inflated view tree. mapBindings fills two slots, the root at
 * 0 and the progress bar found by id at 1, and both go to the base class. A single dirty bit set
 * by invalidateAll schedules one pass, which only clears it, because the layout binds nothing.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class LoadingBindingImpl2 extends LoadingBinding2 {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.loadingProgress, 1);
  }

  private long mDirtyFlags = -1L;

  public LoadingBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the slot count: index 0 for the root and index 1 for the id in the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LoadingBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[1]
        );
    // rootLayout has already been assigned by the superclass constructor, so its tag can be
    // cleared here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Setting the flag and then requesting a rebind makes hasPendingBindings return true until
    // executeBindings clears it.
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}

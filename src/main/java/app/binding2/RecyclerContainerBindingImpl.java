/*
 * Binds the recycler container layout, which has no variables, so it only locates views and keeps
 * a dirty flag. mapBindings returns ten slots, with the root at 0 and nine id-table views at 1 to
 * 9, and the private constructor casts each one in the superclass parameter order. It then clears
 * the root's tag, attaches this binding to the root and invalidates everything so that a rebind is
 * requested.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

public class RecyclerContainerBindingImpl extends RecyclerContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.divider, 1);
    sViewsWithIds.put(ResourceIds.closeIcon, 2);
    sViewsWithIds.put(ResourceIds.hintText, 3);
    sViewsWithIds.put(ResourceIds.itemList, 4);
    sViewsWithIds.put(ResourceIds.countText, 5);
    sViewsWithIds.put(ResourceIds.toolbarLayout, 6);
    sViewsWithIds.put(ResourceIds.refreshIcon, 7);
    sViewsWithIds.put(ResourceIds.emptyText, 8);
    sViewsWithIds.put(ResourceIds.contentFrame, 9);
  }

  public RecyclerContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private RecyclerContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[8]
        , (ConstraintLayout) bindings[6]
        , (FrameLayout) bindings[9]
        , (AppCompatImageView) bindings[7]
        , (AppCompatImageView) bindings[2]
        , (RecyclerView) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[3]
        , (View) bindings[1]
        );
    // bottomLayout is bindings[0], the root; its tag is dropped once mapBindings has used it,
    // before setRootTag stores this binding there.
    this.bottomLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the flag to 1 makes hasPendingBindings return true; requestRebind schedules a
        // pending binding pass, whose executeBindings resets the flag to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // No observable fields are registered, since the local field count is 0, so there is no change
    // notification to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}

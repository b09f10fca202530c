/*
 * Maps the profile card layout into nine slots, the root plus eight ids, and passes all nine to
 * ShapeGridItemBinding, including the root itself at slot 0. It keeps no root field of its own and
 * clears the tag through the inherited rootLayout. The dirty flag is -1 at start, 1 after
 * invalidateAll and 0 after executeBindings.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ProfileCardBinding extends ShapeGridItemBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.mainImage, 1);
    sViewsWithIds.put(ResourceIds.overlayView, 2);
    sViewsWithIds.put(ResourceIds.imageGrid, 3);
    sViewsWithIds.put(ResourceIds.gridImageOne, 4);
    sViewsWithIds.put(ResourceIds.gridImageTwo, 5);
    sViewsWithIds.put(ResourceIds.gridImageThree, 6);
    sViewsWithIds.put(ResourceIds.secondaryText, 7);
    sViewsWithIds.put(ResourceIds.primaryText, 8);
  }

  private long mDirtyFlags = -1L;

  public ProfileCardBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private ProfileCardBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // After slot 0, the order is: the three grid images at slots 4, 5 and 6, the main image at 1,
    // the grid layout at 3, the primary text at 8, the secondary text at 7 and the overlay view at
    // 2.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.google.android.material.imageview.ShapeableImageView) bindings[4], (com.google.android.material.imageview.ShapeableImageView) bindings[5], (com.google.android.material.imageview.ShapeableImageView) bindings[6], (com.google.android.material.imageview.ShapeableImageView) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (android.view.View) bindings[2]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any variableId without storing the value.
    return true;
  }
}

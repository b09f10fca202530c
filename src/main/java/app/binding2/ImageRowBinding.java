/*
 * Supplies the five ThumbnailBinding views for an image row layout from a six-slot array filled by
 * mapBindings, and keeps the root ConstraintLayout privately. Construction maps the views, clears
 * the root's tag, records the binding on root and requests a rebind. The dirty flag starts at -1,
 * is set to 1 by invalidateAll and returns to 0 when executeBindings runs, which binds nothing.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class ImageRowBinding extends ThumbnailBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.rowDivider, 1);
    sViewsWithIds.put(ResourceIds.leftImage, 2);
    sViewsWithIds.put(ResourceIds.rowContent, 3);
    sViewsWithIds.put(ResourceIds.badgeIcon, 4);
    sViewsWithIds.put(ResourceIds.rightImage, 5);
  }

  /**
   * Slot 0 of the mapped array, the layout root. It is not exposed through the superclass fields.
   */
  private @NonNull final ConstraintLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public ImageRowBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

  private ImageRowBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Argument order follows ThumbnailBinding's constructor, not slot order: the badge is slot 4,
    // the left and right images are slots 2 and 5, the content layout is 3 and the divider is 1.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[4], (com.google.android.material.imageview.ShapeableImageView) bindings[2], (com.google.android.material.imageview.ShapeableImageView) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (android.view.View) bindings[1]);
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);
    // Records this binding on root so DataBindingUtil.getBinding(root) can return it later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}

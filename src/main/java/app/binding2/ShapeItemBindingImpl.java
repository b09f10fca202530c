/*
 * Binds a layout of two ShapeableImageViews, which come from the Material components library,
 * along with an icon and three text views, to the fields of ShareDialogBinding. mapBindings
 * gathers the root and six views with ids into a seven-slot array. The constructor passes six
 * slots to the superclass and keeps the root privately. After construction the dirty flags follow
 * the usual cycle: invalidateAll marks the binding pending and requests a rebind, and
 * executeBindings clears the mark without evaluating anything.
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

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class ShapeItemBindingImpl extends ShareDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.shapeImageSecond, 1);
    sViewsWithIds.put(ResourceIds.primaryImage, 2);
    sViewsWithIds.put(ResourceIds.shapeTextFirst, 3);
    sViewsWithIds.put(ResourceIds.shapeIcon, 4);
    sViewsWithIds.put(ResourceIds.shapeTextSecond, 5);
    sViewsWithIds.put(ResourceIds.shapeTextThird, 6);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * -1 marks the binding pending until the first rebind clears it.
   */
  private long mDirtyFlags = -1L;

  public ShapeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ShapeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass order: slot 3 (shapeTextFirst) first, then slot 2
    // (primaryImage) and slot 1 (shapeImageSecond) as ShapeableImageViews, slot 4 (shapeIcon), and
    // finally slots 5 and 6 for the remaining text views.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[3]
        , (ShapeableImageView) bindings[2]
        , (ShapeableImageView) bindings[1]
        , (AppCompatImageView) bindings[4]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's mapping tag before setRootTag ties the binding to it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Called last, so the rebind it requests sees every field assigned.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero flag means a rebind has not run yet.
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
      // With no expressions bound, clearing the flags completes the rebind.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for any variable id and keeps nothing.
    return true;
  }
}

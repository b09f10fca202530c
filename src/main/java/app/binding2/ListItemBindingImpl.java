/*
 * Binds the list item layout, which declares no variables, so binding amounts to finding seven
 * views and keeping a dirty flag. mapBindings fills a seven-slot array: slot 0 is the root
 * constraint layout, kept in the private rootLayout4 field, and slots 1 to 6 are the id-table
 * views, handed to the superclass in its parameter order. The constructor then clears the root's
 * tag, records this binding on the root and calls invalidateAll, which requests a rebind whose
 * executeBindings only resets the flag.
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

public class ListItemBindingImpl extends ListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.itemLayout, 1);
    sViewsWithIds.put(ResourceIds.itemIcon, 2);
    sViewsWithIds.put(ResourceIds.itemImage, 3);
    sViewsWithIds.put(ResourceIds.hintText, 4);
    sViewsWithIds.put(ResourceIds.likesText, 5);
    sViewsWithIds.put(ResourceIds.itemTitle, 6);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout4;

  public ListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[6]
        , (ConstraintLayout) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[4]
        );
    // The root is not among the superclass parameters, so it is kept here; mapBindings puts the
    // root in slot 0.
    this.rootLayout4 = (ConstraintLayout) bindings[0];
    this.rootLayout4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

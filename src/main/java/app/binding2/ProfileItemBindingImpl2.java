/*
 * Binds the profile row layout. mapBindings gathers the root and nine views with ids into a
 * ten-slot array, and the private constructor casts the slots into the order ProfileItemBinding2
 * expects. After construction the dirty flags follow the usual cycle: invalidateAll marks the
 * binding pending and requests a rebind, and executeBindings clears the mark, since there are no
 * expressions or variables to apply.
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

import app.res.ResourceIds;

public class ProfileItemBindingImpl2 extends ProfileItemBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.profileDivider, 1);
    sViewsWithIds.put(ResourceIds.profileImageStart, 2);
    sViewsWithIds.put(ResourceIds.profileImageEnd, 3);
    sViewsWithIds.put(ResourceIds.profileTextSecondary, 4);
    sViewsWithIds.put(ResourceIds.profileTextPrimary, 5);
    sViewsWithIds.put(ResourceIds.profileLayout, 6);
    sViewsWithIds.put(ResourceIds.profileImageAction, 7);
    sViewsWithIds.put(ResourceIds.profileTitleText, 8);
    sViewsWithIds.put(ResourceIds.frameContainer, 9);
  }

  /**
   * -1 marks the binding pending before invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public ProfileItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ProfileItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // contentLayout receives slot 0, the root view, while rootLayout receives slot 6, the view
    // under profileLayout. The divider comes from slot 1 and titleText from slot 8.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatTextView) bindings[8]
        , (ConstraintLayout) bindings[6]
        , (FrameLayout) bindings[9]
        , (AppCompatImageView) bindings[7]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (View) bindings[1]
        );
    // contentLayout holds the root here, so this clears the root's mapping tag before setRootTag
    // ties the binding to it.
    this.contentLayout.setTag(null);
    setRootTag(root);
    // Called last, after every field is assigned, so the requested rebind sees a complete binding.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value means a rebind is outstanding.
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
      // Clearing the flags is the whole rebind, because nothing is evaluated.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for any variable id and ignores the value.
    return true;
  }
}

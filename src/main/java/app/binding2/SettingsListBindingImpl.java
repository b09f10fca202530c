/*
 * Binds a layout with the same ids, slot numbers and array size as the profile row to the fields
 * of SettingsPanelBinding. mapBindings builds a ten-slot array of the root and nine views with
 * ids. The private constructor passes the slots to the superclass in a fixed order. After
 * construction the dirty flags follow the usual cycle: invalidateAll marks the binding pending and
 * requests a rebind, and executeBindings clears the mark without evaluating anything.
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

public class SettingsListBindingImpl extends SettingsPanelBinding {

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
   * -1 marks the binding pending until the first rebind resets the flags.
   */
  private long mDirtyFlags = -1L;

  public SettingsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private SettingsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots go to the superclass in the order 2, 3, 8, 6, 9, 7, 0, 5, 4, 1. The root, slot 0,
    // is the seventh view argument. Each cast throws ClassCastException if the view in that slot
    // has another type.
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
    // Clears the mapping tag on actionLayout, a view held by the superclass, before the root is
    // tagged with this binding.
    this.actionLayout.setTag(null);
    setRootTag(root);
    // Sets the flags to 1 and requests the first rebind, after all fields are wired.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // A nonzero flag, including the initial -1, means a rebind has not happened yet.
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
      // There are no expressions, so running the bindings only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for every variable id and keeps nothing.
    return true;
  }
}

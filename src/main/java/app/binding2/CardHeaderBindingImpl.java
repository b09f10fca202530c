/*
 * Binds the card header layout to the fields of CardPanelBinding. mapBindings gathers the root and
 * six views with ids into a seven-slot array, and the private constructor casts them into the
 * superclass order. After construction the dirty flags follow the usual cycle: invalidateAll marks
 * the binding pending and requests a rebind, and executeBindings clears the mark without
 * evaluating anything.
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

public class CardHeaderBindingImpl extends CardPanelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.cardHeaderLayoutFirst, 1);
    sViewsWithIds.put(ResourceIds.cardHeaderText, 2);
    sViewsWithIds.put(ResourceIds.cardHeaderLayoutSecond, 3);
    sViewsWithIds.put(ResourceIds.cardHeaderImageSecond, 4);
    sViewsWithIds.put(ResourceIds.cardHeaderImageFirst, 5);
    sViewsWithIds.put(ResourceIds.cardHeaderImageThird, 6);
  }

  /**
   * -1 keeps hasPendingBindings true until the first rebind clears the flags.
   */
  private long mDirtyFlags = -1L;

  public CardHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CardHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The first argument is slot 5 (cardHeaderImageFirst), then slot 4 (cardHeaderImageSecond),
    // slots 1 and 3 for the two ConstraintLayouts, slot 0 for the root FrameLayout, slot 6 for the
    // third image and slot 2 for the text. Changing this order hands the superclass the wrong
    // views.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[4]
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[3]
        , (FrameLayout) bindings[0]
        , (AppCompatImageView) bindings[6]
        , (AppCompatTextView) bindings[2]
        );
    // Clears the mapping tag on footerFrame, a view held by the superclass, before the root is
    // tagged with this binding.
    this.footerFrame.setTag(null);
    setRootTag(root);
    // Runs last, so the requested rebind only happens once every field is set.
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
      // With no expressions bound, clearing the flags is the whole rebind.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for any id and keeps nothing.
    return true;
  }
}

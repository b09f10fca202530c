/*
 * Fills the SummaryBinding fields from an inflated tree. mapBindings walks the root into a 19-slot
 * array, putting each view whose id is in sViewsWithIds at that id's slot. The private constructor
 * then casts slots 1 to 18 into the superclass fields. Slot 0, the root ConstraintLayout, is kept
 * in a private field. There are no variables or observed fields, so the dirty flags only record a
 * pending rebind, which executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class SummaryBindingImpl extends SummaryBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Eighteen ids map to slots 1 to 18. With slot 0 for the root, that makes the 19 slots requested
   * below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // For example, the closeImage id fills slot 1, and bindings[1] becomes closeImage, the seventh
    // constructor argument.
    sViewsWithIds.put(ResourceIds.closeImage, 1);
    sViewsWithIds.put(ResourceIds.avatarImage, 2);
    sViewsWithIds.put(ResourceIds.footnoteText, 3);
    sViewsWithIds.put(ResourceIds.statusText, 4);
    sViewsWithIds.put(ResourceIds.buttonRow, 5);
    sViewsWithIds.put(ResourceIds.footerLayout, 6);
    sViewsWithIds.put(ResourceIds.badgeImage, 7);
    sViewsWithIds.put(ResourceIds.subtitleText, 8);
    sViewsWithIds.put(ResourceIds.captionText, 9);
    sViewsWithIds.put(ResourceIds.contentLayout, 10);
    sViewsWithIds.put(ResourceIds.iconImage, 11);
    sViewsWithIds.put(ResourceIds.priceText, 12);
    sViewsWithIds.put(ResourceIds.headerLayout, 13);
    sViewsWithIds.put(ResourceIds.arrowImage, 14);
    sViewsWithIds.put(ResourceIds.valueText, 15);
    sViewsWithIds.put(ResourceIds.hintText, 16);
    sViewsWithIds.put(ResourceIds.labelText, 17);
    sViewsWithIds.put(ResourceIds.titleText, 18);
  }

  /**
   * -1 has every bit set, so a rebind stays pending until the first executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mRootLayout;

  public SummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is one more than the highest slot, 18. An id that is not found in the tree leaves its
    // slot null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value marks a pending rebind. requestRebind schedules the pass that calls
      // executeBindings.
      mDirtyFlags  = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because 0 local fields were passed to the superclass.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private SummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
        , (android.widget.TextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
        );
    // The superclass has no field for the root, so it is kept here.
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag, then setRootTag stores this binding on root for later lookup from the
    // view.
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every variableId and keeps no value.
    return true;
  }
}

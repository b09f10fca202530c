/*
 * Builds the detail binding from an inflated view tree. mapBindings fills an 11-slot array from
 * layout tags, from the id table and from one included layout, and the constructor hands those
 * slots to the base class. One long of dirty bits tracks the work: 0x1 marks a change reported by
 * the included banner skeleton binding, and 0x2 marks a full invalidation. Invalidation, lifecycle
 * owner and pending checks are all passed on to the included binding, which is the only binding
 * this class runs.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class DetailLayoutBindingImpl extends DetailLayoutBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sized for the 11 slots. The view at slot 1, the right frame, holds the included layout, and
    // that layout's binding is stored at slot 2.
    sIncludes = new IncludedLayouts(11);
    sIncludes.setIncludes(1, 
        new String[] {"layout_native_detail_banner_skeleton"},
        new int[] {2},
        new int[] {LayoutIds.layout_native_detail_banner_skeleton});
    // Gives slots 3 to 10 to views that have an id but no binding tag; each slot number must match
    // the cast at that index in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.detailDivider, 3);
    sViewsWithIds.put(ResourceIds.detailFooter, 4);
    sViewsWithIds.put(ResourceIds.detailIcon, 5);
    sViewsWithIds.put(ResourceIds.detailSubtitle, 6);
    sViewsWithIds.put(ResourceIds.detailItemList, 7);
    sViewsWithIds.put(ResourceIds.detailPager, 8);
    sViewsWithIds.put(ResourceIds.detailTitle, 9);
    sViewsWithIds.put(ResourceIds.detailLeftFrame, 10);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll narrows the value to 2.
   */
  private long mDirtyFlags = -1L;

  public DetailLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private DetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields; field 0 is the included binding. Slot 0 is the
    // root ConstraintLayout.
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[1]
        , (DividerBaseBinding) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.LinearLayout) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.viewpager2.widget.ViewPager2) bindings[8]
        , (android.view.View) bindings[3]
        );
    this.rightFrame.setTag(null);
    // Links the included binding to this one, so a rebind it requests is routed through this
    // binding.
    setContainedBinding(this.bannerSkeleton);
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
    // Read outside the lock. Pending work in the included binding counts as pending here even when
    // this binding's own bits are clear.
    if (bannerSkeleton.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces any 0x1 bit with 0x2, then invalidates the included binding before scheduling a
      // rebind.
      mDirtyFlags = 2L;
    }
    bannerSkeleton.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeDivider((DividerBaseBinding) object, fieldId);
    }
    return false;
  }

  /**
   * Handles changes from local field 0, the included binding. A field id of 0 sets bit 0x1 and
   * returns true to ask for a rebind; a change to a single property returns false and leaves the
   * bits alone.
   */
  private boolean onChangeDivider(DividerBaseBinding Divider, int fieldId) {
    // field id 0 stands for a change of every property
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    bannerSkeleton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The bits are cleared before the work runs, so a change that arrives during execution marks
      // the binding dirty again instead of being lost.
      mDirtyFlags = 0L;
    }
    ViewDataBinding.executeBindingsOn(bannerSkeleton);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared; any id returns true and the value is discarded.
    return true;
  }
}

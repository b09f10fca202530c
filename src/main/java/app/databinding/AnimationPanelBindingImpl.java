/*
 * Finds the animation panel's views in an inflated tree and fills the AnimationPanelBinding fields
 * with them. The public constructor has ViewDataBinding.mapBindings walk the root into a 24-slot
 * array, putting each view whose id is in sViewsWithIds at that id's slot. The private constructor
 * then casts the slots into the superclass fields. There are no variables or observed fields, so
 * the dirty flags only record whether a rebind is pending, and executeBindings clears them.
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

public class AnimationPanelBindingImpl extends AnimationPanelBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 23 come from this table. Slot 0 is not listed and is read as the root layout, which
   * makes the 24 slots requested.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // A key need not share its field's name. The closeImage id fills slot 1, which becomes
    // closeIcon, and the rootLayout id fills slot 15, which becomes footerLayout.
    sViewsWithIds.put(ResourceIds.closeImage, 1);
    sViewsWithIds.put(ResourceIds.actionLayout, 2);
    sViewsWithIds.put(ResourceIds.leftIcon, 3);
    sViewsWithIds.put(ResourceIds.duodenaryLabel, 4);
    sViewsWithIds.put(ResourceIds.iconView, 5);
    sViewsWithIds.put(ResourceIds.rightIcon, 6);
    sViewsWithIds.put(ResourceIds.dividerView, 7);
    sViewsWithIds.put(ResourceIds.secondaryLabel, 8);
    sViewsWithIds.put(ResourceIds.tertiaryLabel, 9);
    sViewsWithIds.put(ResourceIds.quaternaryLabel, 10);
    sViewsWithIds.put(ResourceIds.quinaryLabel, 11);
    sViewsWithIds.put(ResourceIds.senaryLabel, 12);
    sViewsWithIds.put(ResourceIds.septenaryLabel, 13);
    sViewsWithIds.put(ResourceIds.octonaryLabel, 14);
    sViewsWithIds.put(ResourceIds.rootLayout, 15);
    sViewsWithIds.put(ResourceIds.sixthCaption, 16);
    sViewsWithIds.put(ResourceIds.animationView, 17);
    sViewsWithIds.put(ResourceIds.panelOne, 18);
    sViewsWithIds.put(ResourceIds.ninthCaption, 19);
    sViewsWithIds.put(ResourceIds.enabledSwitch, 20);
    sViewsWithIds.put(ResourceIds.fifthCaption, 21);
    sViewsWithIds.put(ResourceIds.titleText, 22);
    sViewsWithIds.put(ResourceIds.iconFourth, 23);
  }

  /**
   * -1 has every bit set, so hasPendingBindings reports true until the first executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mRootLayout;

  public AnimationPanelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 is one more than the highest slot, 23. An id that is not found in the tree leaves its
    // slot null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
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
      // Any nonzero value marks a pending rebind, and this class uses 2. requestRebind then
      // schedules the pass that calls executeBindings.
      mDirtyFlags  = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because the superclass was given 0 local fields and so nothing is observed.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private AnimationPanelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the AnimationPanelBinding parameter order, and each index comes from
    // sViewsWithIds. For example, closeIcon is cast from bindings[1], the slot of
    // ResourceIds.closeImage.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[17]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
        , (androidx.appcompat.widget.SwitchCompat) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.view.View) bindings[7]
        );
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag, then setRootTag stores this binding on root so it can be found from
    // the view.
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Starts the first rebind, so the flags do not stay pending after construction.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every variableId and keeps no value.
    return true;
  }
}

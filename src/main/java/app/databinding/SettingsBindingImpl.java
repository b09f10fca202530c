/*
 * Fills the SettingsBinding fields from an inflated tree. mapBindings walks the root into a
 * 42-slot array keyed by sViewsWithIds, and the private constructor casts each slot into the
 * superclass parameter at the same position. Slot 0 is the root and becomes scrollContainer, while
 * slots 1 to 41 come from the id table. There are no variables or observed fields, so
 * executeBindings only clears the dirty flags that invalidateAll sets and hasPendingBindings
 * reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class SettingsBindingImpl extends SettingsBinding {
  /**
   * Null, so mapBindings resolves no included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 41 come from this table. Slot 0 is left for the root view, which makes the 42 slots
   * requested.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // For example, the contentGuideline id fills slot 1, and bindings[1] is cast to Guideline as
    // the seventh constructor argument, contentGuideline.
    sViewsWithIds.put(ResourceIds.contentGuideline, 1);
    sViewsWithIds.put(ResourceIds.valueLabel, 2);
    sViewsWithIds.put(ResourceIds.dividerBottom, 3);
    sViewsWithIds.put(ResourceIds.iconFirst, 4);
    sViewsWithIds.put(ResourceIds.secondCaption, 5);
    sViewsWithIds.put(ResourceIds.titleLabel, 6);
    sViewsWithIds.put(ResourceIds.dividerTop, 7);
    sViewsWithIds.put(ResourceIds.iconSecond, 8);
    sViewsWithIds.put(ResourceIds.thirdCaption, 9);
    sViewsWithIds.put(ResourceIds.hintLabel, 10);
    sViewsWithIds.put(ResourceIds.dividerMiddle, 11);
    sViewsWithIds.put(ResourceIds.iconThird, 12);
    sViewsWithIds.put(ResourceIds.fourthCaption, 13);
    sViewsWithIds.put(ResourceIds.firstCaption, 14);
    sViewsWithIds.put(ResourceIds.panelThree, 15);
    sViewsWithIds.put(ResourceIds.seventeenthCaption, 16);
    sViewsWithIds.put(ResourceIds.thirteenthCaption, 17);
    sViewsWithIds.put(ResourceIds.panelSix, 18);
    sViewsWithIds.put(ResourceIds.tenthCaption, 19);
    sViewsWithIds.put(ResourceIds.eighthCaption, 20);
    sViewsWithIds.put(ResourceIds.captionLabel, 21);
    sViewsWithIds.put(ResourceIds.panelTwo, 22);
    sViewsWithIds.put(ResourceIds.sixteenthCaption, 23);
    sViewsWithIds.put(ResourceIds.twelfthCaption, 24);
    sViewsWithIds.put(ResourceIds.seventhCaption, 25);
    sViewsWithIds.put(ResourceIds.panelFour, 26);
    sViewsWithIds.put(ResourceIds.detailLabel, 27);
    sViewsWithIds.put(ResourceIds.fourteenthCaption, 28);
    sViewsWithIds.put(ResourceIds.panelFive, 29);
    sViewsWithIds.put(ResourceIds.statusLabel, 30);
    sViewsWithIds.put(ResourceIds.fifteenthCaption, 31);
    sViewsWithIds.put(ResourceIds.footnoteLabel, 32);
    // The rootLayout id fills slot 33, which becomes the rootLayout field. That view is separate
    // from slot 0, the root.
    sViewsWithIds.put(ResourceIds.rootLayout, 33);
    sViewsWithIds.put(ResourceIds.sixthCaption, 34);
    sViewsWithIds.put(ResourceIds.animationView, 35);
    sViewsWithIds.put(ResourceIds.panelOne, 36);
    sViewsWithIds.put(ResourceIds.ninthCaption, 37);
    sViewsWithIds.put(ResourceIds.enabledSwitch, 38);
    sViewsWithIds.put(ResourceIds.fifthCaption, 39);
    // The key here is ResourceIds.titleText, but its slot 40 is passed to the constructor as the
    // parameter in the tenthCaption position.
    sViewsWithIds.put(ResourceIds.titleText, 40);
    sViewsWithIds.put(ResourceIds.iconFourth, 41);
  }

  /**
   * -1 has every bit set, so a rebind stays pending until the first executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 42 is one more than the highest slot, 41. An id that is not found in the tree leaves its
    // slot null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads the flags under the same lock that invalidateAll and executeBindings hold when they
      // write them.
      if(mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1 is the only value this class sets after construction. requestRebind schedules the pass
      // that calls executeBindings, which clears it.
      mDirtyFlags  = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because 0 local fields were passed to the superclass and so nothing is
    // observed.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flags; no view is written here.
      mDirtyFlags = 0;
    }
  }

  /**
   * Each cast must match the view found at that slot, or a ClassCastException is thrown while the
   * binding is built.
   */
  private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, becomes scrollContainer, the third argument.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[35]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
        , (androidx.core.widget.NestedScrollView) bindings[0]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
        , (androidx.appcompat.widget.SwitchCompat) bindings[38]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        );
    // The root here is scrollContainer, so its tag is cleared through that field, and no separate
    // root field is kept.
    this.scrollContainer.setTag(null);
    // Stores this binding on root so it can be found from the view later.
    setRootTag(root);
    // Marks the binding dirty and requests its first rebind.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every variableId and keeps no value.
    return true;
  }
}

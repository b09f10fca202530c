/*
 * Binds a layout of 24 view slots to the ScrollFormBinding parent. The static table maps view
 * resource ids to slot numbers, and the public constructor has ViewDataBinding.mapBindings fill an
 * array from that table. The private constructor then casts each slot to its view type and hands
 * it to the parent. dirtyFlags tracks pending work: the constructor ends with invalidateAll, which
 * schedules executeBindings, and that pass only clears the flags, so no view property is written
 * here.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds;

public class DetailBinding extends ScrollFormBinding {
  /**
   * A null value tells mapBindings that this layout has no included sub-layouts to bind.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is left out because it holds the
   * root ConstraintLayout, bindings[0]. For example, optionText1 maps to 5, so its view lands in
   * bindings[5] and is passed as the fourth text view argument to the parent.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
      viewsWithIds.put(ResourceIds.topSpacer, 1);
      viewsWithIds.put(ResourceIds.titleText, 2);
      viewsWithIds.put(ResourceIds.headerText, 3);
      viewsWithIds.put(ResourceIds.scrollView, 4);
      viewsWithIds.put(ResourceIds.optionText1, 5);
      viewsWithIds.put(ResourceIds.optionIcon1, 6);
      viewsWithIds.put(ResourceIds.optionText2, 7);
      viewsWithIds.put(ResourceIds.optionIcon2, 8);
      viewsWithIds.put(ResourceIds.optionText3, 9);
      viewsWithIds.put(ResourceIds.optionIcon3, 10);
      viewsWithIds.put(ResourceIds.optionText4, 11);
      viewsWithIds.put(ResourceIds.optionIcon4, 12);
      viewsWithIds.put(ResourceIds.optionText5, 13);
      viewsWithIds.put(ResourceIds.optionIcon5, 14);
      viewsWithIds.put(ResourceIds.optionText6, 15);
      viewsWithIds.put(ResourceIds.optionIcon6, 16);
      viewsWithIds.put(ResourceIds.bottomLayout, 17);
      viewsWithIds.put(ResourceIds.bottomIcon, 18);
      viewsWithIds.put(ResourceIds.bottomText, 19);
      viewsWithIds.put(ResourceIds.actionText, 20);
      viewsWithIds.put(ResourceIds.actionLayout, 21);
      viewsWithIds.put(ResourceIds.overlayFrame, 22);
      viewsWithIds.put(ResourceIds.contentFrame, 23);
  }

  /**
   * Starts at -1, with every bit set, so hasPendingBindings is true even before the constructor's
   * invalidateAll narrows it to 0x1.
   */
  private long dirtyFlags = -1;
  public DetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 24 is the array size, giving slots 0 to 23, which matches the highest number in
      // viewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
  }
  private DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
          , (AppCompatTextView) bindings[13]
          , (AppCompatTextView) bindings[11]
          , (AppCompatTextView) bindings[15]
          , (AppCompatTextView) bindings[5]
          , (AppCompatTextView) bindings[9]
          , (AppCompatTextView) bindings[7]
          , (AppCompatTextView) bindings[20]
          , (RelativeLayout) bindings[21]
          , (AppCompatTextView) bindings[3]
          , (AppCompatImageView) bindings[14]
          , (AppCompatImageView) bindings[12]
          , (AppCompatImageView) bindings[16]
          , (AppCompatImageView) bindings[6]
          , (AppCompatImageView) bindings[10]
          , (AppCompatImageView) bindings[8]
          , (AppCompatImageView) bindings[18]
          , (FrameLayout) bindings[23]
          , (ScrollView) bindings[4]
          , (LinearLayout) bindings[17]
          , (ConstraintLayout) bindings[0]
          , (AppCompatTextView) bindings[19]
          , (AppCompatTextView) bindings[2]
          , (FrameLayout) bindings[22]
          , (View) bindings[1]
      );
      // Clears the tag on rootLayoutBody after mapping; setRootTag then stores this binding on the
      // root view so it can be looked up from that view.
      this.rootLayoutBody.setTag(null);
      setRootTag(root);
      invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
      // Locks on this, the same monitor that invalidateAll and executeBindings use when writing
      // dirtyFlags.
      synchronized(this) {
          return dirtyFlags != 0;
      }
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          dirtyFlags = 0x1L;
      }
      // requestRebind schedules executeBindings rather than running it, so the flag set above
      // stays visible until that pass clears it.
      requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // With a local field count of 0 no observables are registered, so every id falls to the
      // default and reports no change.
      switch (localFieldId) {
        default:
          return false;
      }
  }

  /**
   * Only resets dirtyFlags; with no variables or observed fields there is nothing to write to the
   * views.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}

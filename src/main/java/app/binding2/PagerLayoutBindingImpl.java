/*
 * Binds the paged layout. mapBindings gathers the root and eleven views with ids into a
 * twelve-slot array, and the private constructor casts the slots into the field order
 * PagerLayoutBinding expects. After construction the dirty flags follow the usual cycle:
 * invalidateAll marks the binding pending and requests a rebind, and executeBindings clears the
 * mark, since the layout has no expressions.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class PagerLayoutBindingImpl extends PagerLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.pagerImageSecond, 1);
    sViewsWithIds.put(ResourceIds.frameContainer, 2);
    sViewsWithIds.put(ResourceIds.primaryImage, 3);
    sViewsWithIds.put(ResourceIds.pagerAnimation, 4);
    sViewsWithIds.put(ResourceIds.pagerBarrier, 5);
    sViewsWithIds.put(ResourceIds.pagerTextFirst, 6);
    sViewsWithIds.put(ResourceIds.pagerTextThird, 7);
    sViewsWithIds.put(ResourceIds.pagerTextSecond, 8);
    sViewsWithIds.put(ResourceIds.pagerFrameFirst, 9);
    sViewsWithIds.put(ResourceIds.pagerFrameSecond, 10);
    sViewsWithIds.put(ResourceIds.viewPager, 11);
  }

  /**
   * -1 marks the binding pending from the start. invalidateAll narrows this to 1, and
   * executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public PagerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private PagerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are reordered to fit the parameters. For example, frameThird receives slot 2
    // (frameContainer), imageFirst slot 3 (primaryImage) and imageSecond slot 1
    // (pagerImageSecond). rootLayout receives slot 0, the root. textSecond takes slot 8 and
    // textThird slot 7, which matches pagerTextSecond and pagerTextThird in the map.
    super(bindingComponent, root, 0
        , (Barrier) bindings[5]
        , (FrameLayout) bindings[9]
        , (FrameLayout) bindings[10]
        , (FrameLayout) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (LottieAnimationView) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[7]
        , (ViewPager2) bindings[11]
        );
    // rootLayout is the root view, so this clears the root's mapping tag before setRootTag ties
    // the binding to it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero flags, including the initial -1, mean a rebind has not run yet.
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
      // No expressions are bound, so clearing the flags is all a rebind does.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for every variable id and keeps nothing.
    return true;
  }
}

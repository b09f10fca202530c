package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nc.ViewIds;

/**
 * Binding without variables. It maps ids to fields and keeps a pending flag.
 */
public class AnimationPanelBindingImpl extends AnimationPanelBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots run from 1 to 23. Slot 0 is the root layout. Some keys here are ids that are also used
   * by the other bindings, such as closeImage and rootLayout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ViewIds.closeImage, 1);
    sViewsWithIds.put(ViewIds.actionLayout, 2);
    sViewsWithIds.put(ViewIds.leftIcon, 3);
    sViewsWithIds.put(ViewIds.duodenaryLabel, 4);
    sViewsWithIds.put(ViewIds.iconView, 5);
    sViewsWithIds.put(ViewIds.rightIcon, 6);
    sViewsWithIds.put(ViewIds.dividerView, 7);
    sViewsWithIds.put(ViewIds.secondaryLabel, 8);
    sViewsWithIds.put(ViewIds.tertiaryLabel, 9);
    sViewsWithIds.put(ViewIds.quaternaryLabel, 10);
    sViewsWithIds.put(ViewIds.quinaryLabel, 11);
    sViewsWithIds.put(ViewIds.senaryLabel, 12);
    sViewsWithIds.put(ViewIds.septenaryLabel, 13);
    sViewsWithIds.put(ViewIds.octonaryLabel, 14);
    sViewsWithIds.put(ViewIds.rootLayout, 15);
    sViewsWithIds.put(ViewIds.sixthCaption, 16);
    sViewsWithIds.put(ViewIds.animationView, 17);
    sViewsWithIds.put(ViewIds.panelOne, 18);
    sViewsWithIds.put(ViewIds.ninthCaption, 19);
    sViewsWithIds.put(ViewIds.enabledSwitch, 20);
    sViewsWithIds.put(ViewIds.fifthCaption, 21);
    sViewsWithIds.put(ViewIds.titleText, 22);
    sViewsWithIds.put(ViewIds.iconFourth, 23);
  }

  /**
   * All bits start set, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mRootLayout;

  public AnimationPanelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 slots: the root plus the 23 id entries above. This must be kept in step with the map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the lock that also guards their writes.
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
      // Any non-zero value makes hasPendingBindings true.
      mDirtyFlags  = 2L;
    }
    // Called outside the synchronized block.
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so the result is always false.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the pending state. No view is updated.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private AnimationPanelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the AnimationPanelBinding parameter order, and each index comes from
    // sViewsWithIds. For example, closeIcon is cast from bindings[1], the slot of
    // ViewIds.closeImage.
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
    // Slot 0 is the root view handed to mapBindings. It has no entry in the id map.
    this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRootLayout.setTag(null);
    // Attaches this binding to the root view for later lookup.
    setRootTag(root);
    invalidateAll();
  }

}

package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding with no variables: each view is found by its id, and rebinding has nothing to update.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Twenty-two ids fill slots 1 to 22. Each slot must equal the index cast in the constructor.
    // For example, notificationSwitch is slot 10 and is cast to SwitchMaterial, and
    // viewDivideSecond is slot 22 and is cast to plain View.
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.accountManager, 1);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.appBarLayout, 2);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.backButton, 3);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.constraintSetting, 4);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.faq, 5);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.gvMoreApp, 6);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.imgLoginOut, 7);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.layoutMenuEmail, 8);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.loginLogout, 9);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.notificationSwitch, 10);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.notificationSwitchBlock, 11);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.privacyPolicyButton, 12);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.resetRingtoneButton, 13);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.sendFeedbackButton, 14);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.titleTv, 15);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvContactUs, 16);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvEmail, 17);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvFaq, 18);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvLoginOut, 19);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvManager, 20);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.tvMoreApp, 21);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.viewDivideSecond, 22);
  }

  /**
   * Every bit is set at the start, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 23 slots: the 22 mapped views plus the root in slot 0. A new id needs both a higher count
    // and a new cast.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
  }

  private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast throws ClassCastException if the layout declares a different view type for that
    // id.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
        , (android.view.View) bindings[22]);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
    // Ties the root back to this binding before the rebind is requested.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough because there are no variables, only the initial full bind.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no variable-driven views, clearing the flags completes the bind.
      mDirtyFlags = 0;
    }
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding with no variables: each view is found by its id, and rebinding has nothing to update.
 */
public class FragmentRequestBindingImpl extends FragmentRequestBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root FrameLayout. Slots 1 to 12 must equal the bindings[] indices cast in the
    // constructor, for example newRing is slot 6 and is cast to RadioButton.
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.backButton, 1);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.contentView, 2);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.detailedInfoEDT, 3);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.detailedInfoLabel, 4);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.emailEDT, 5);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.newRing, 6);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.radioGroup, 7);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.subjectEDT, 8);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.subjectLabel, 9);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.submitButton, 10);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txtNewRingtone, 11);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.txtUpdateRingtone, 12);
  }

  /**
   * Starts with every bit set, so the binding reports pending work before the constructor runs
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public FragmentRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: the root plus twelve id-mapped views. The count must grow with sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private FragmentRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing is observed, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[5]
        , (android.widget.RadioButton) bindings[6]
        , (android.widget.RadioGroup) bindings[7]
        , (com.google.android.material.textfield.TextInputLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
    // Links the root view to this binding so it can be found again from the view.
    setRootTag(root);
    // Runs last, once the views and root tag are in place, and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock that invalidateAll and executeBindings use to write the flags.
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id without storing anything, so no variable is ever rejected.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole rebind, since no view depends on a variable.
      mDirtyFlags = 0;
    }
  }
}

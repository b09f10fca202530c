package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding with no variables: each view is found by its id, and rebinding has nothing to update.
 */
public class FragmentEditUserBindingImpl extends FragmentEditUserBinding {
  /**
   * Slots 1 to 5 hold the views in constructor order, and slot 0 is the FrameLayout root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.backButton, 1);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.cancelButton, 2);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.edtLastName, 3);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.edtName, 4);
    sViewsWithIds.put(com.raltavo.entertainment.freeringtone.R.id.submitButton, 5);
  }

  /**
   * All bits set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public FragmentEditUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: 5 id'd views plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentEditUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 3 and 4 must be TextInputLayouts in the layout, or these casts fail at construction.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (com.google.android.material.textfield.TextInputLayout) bindings[4]
        , (android.widget.TextView) bindings[5]);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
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
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id, though nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the flags; no view is written.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}

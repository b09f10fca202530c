package com.tp.inappbilling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding with no variables: each view is found by its id, and rebinding has nothing to update.
 */
public class DialogConfirmCancelIapBindingImpl extends DialogConfirmCancelIapBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each value is the view's index in the bindings array. Index 0 is the root, which has no id
    // entry.
    sViewsWithIds.put(com.tp.inappbilling.R.id.btnNo, 1);
    sViewsWithIds.put(com.tp.inappbilling.R.id.btnYes, 2);
    sViewsWithIds.put(com.tp.inappbilling.R.id.containerConstraintLayout, 3);
    sViewsWithIds.put(com.tp.inappbilling.R.id.description1, 4);
    sViewsWithIds.put(com.tp.inappbilling.R.id.description2, 5);
  }

  /**
   * All bits start dirty. The constructor's invalidateAll then narrows this to the single flag.
   */
  private long mDirtyFlags = -1L;

  public DialogConfirmCancelIapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the root plus the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogConfirmCancelIapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Requests the first rebind. executeBindings has nothing to set and only clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is only read and written under this lock, here and in hasPendingBindings and
    // executeBindings.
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
    // There are no variables: every id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}

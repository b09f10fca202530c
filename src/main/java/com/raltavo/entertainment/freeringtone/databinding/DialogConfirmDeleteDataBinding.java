package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/** Binding for layout/dialog_confirm_delete_data: the views its dialog uses; no variables. */
public class DialogConfirmDeleteDataBinding extends ViewDataBinding {
  /**
   * Slot 0 is the root, and btnDone takes slot 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btnDone, 1);
  }

  @NonNull
  public final android.widget.TextView btnDone;

  public DialogConfirmDeleteDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 2 is the root plus one id. It must stay above the highest slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private DialogConfirmDeleteDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.btnDone = (android.widget.TextView) bindings[1];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // No dirty state is kept. The scheduled pass does nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // There are no variables, so nothing is ever pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @NonNull
  public static DialogConfirmDeleteDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil chooses the binding class through the mappers. The type is inferred from
    // this method.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_delete_data, root, attachToRoot);
  }

  @NonNull
  public static DialogConfirmDeleteDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params in the XML root are not applied.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_delete_data, null, false);
  }

  @NonNull
  public static DialogConfirmDeleteDataBinding bind(@NonNull View view) {
    // The cast fails if the view came from a layout other than dialog_confirm_delete_data.
    return (DialogConfirmDeleteDataBinding) DataBindingUtil.bind(view);
  }
}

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

/** Binding for layout/dialog_check_internet: the views its dialog uses; no variables. */
public class DialogCheckInternetBinding extends ViewDataBinding {
  /**
   * Slot 0 is the root, and the two buttons take slots 1 and 2.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btnYes, 1);
    sViewsWithIds.put(R.id.btnGotoDownload, 2);
  }

  @NonNull
  public final android.widget.TextView btnYes;
  @NonNull
  public final android.widget.TextView btnGotoDownload;

  public DialogCheckInternetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 is the root plus two ids. It must stay above the highest slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private DialogCheckInternetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.btnYes = (android.widget.TextView) bindings[1];
    this.btnGotoDownload = (android.widget.TextView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // No dirty state is kept. This only schedules a pass, and that pass does nothing.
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
  public static DialogCheckInternetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil chooses the binding class through the mappers. The return type is inferred
    // from this method.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_check_internet, root, attachToRoot);
  }

  @NonNull
  public static DialogCheckInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // The view has no parent, so the XML root's layout params are dropped and it is not attached.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_check_internet, null, false);
  }

  @NonNull
  public static DialogCheckInternetBinding bind(@NonNull View view) {
    // The cast fails if the view came from a layout other than dialog_check_internet.
    return (DialogCheckInternetBinding) DataBindingUtil.bind(view);
  }
}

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

/** Binding for layout/dialog_dynamic_notify: the views its dialog uses; no variables. */
public class DialogDynamicNotifyBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the layout root,
   * so ids start at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.later2Days, 1);
    sViewsWithIds.put(R.id.later3Days, 2);
    sViewsWithIds.put(R.id.later5Days, 3);
    sViewsWithIds.put(R.id.later7Days, 4);
  }

  @NonNull
  public final android.widget.TextView later2Days;
  @NonNull
  public final android.widget.TextView later3Days;
  @NonNull
  public final android.widget.TextView later5Days;
  @NonNull
  public final android.widget.TextView later7Days;

  public DialogDynamicNotifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private DialogDynamicNotifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.later2Days = (android.widget.TextView) bindings[1];
    this.later3Days = (android.widget.TextView) bindings[2];
    this.later5Days = (android.widget.TextView) bindings[3];
    this.later7Days = (android.widget.TextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // There is nothing to bind, so this only schedules an empty pass, and hasPendingBindings stays
    // false throughout.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
  public static DialogDynamicNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_dynamic_notify, root, attachToRoot);
  }

  @NonNull
  public static DialogDynamicNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not resolved against any container
    // until the view is attached.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_dynamic_notify, null, false);
  }

  @NonNull
  public static DialogDynamicNotifyBinding bind(@NonNull View view) {
    // The cast holds only if the view is the root of dialog_dynamic_notify.
    return (DialogDynamicNotifyBinding) DataBindingUtil.bind(view);
  }
}

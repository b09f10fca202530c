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

/** Binding for layout/dialog_feedback: the views its dialog uses; no variables. */
public class DialogFeedbackBinding extends ViewDataBinding {
  /**
   * Slot index per view id for mapBindings. Slot 0 is the root, so these run from 1 to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btnClose, 1);
    sViewsWithIds.put(R.id.emailEDT, 2);
    sViewsWithIds.put(R.id.typeHereEDT, 3);
    sViewsWithIds.put(R.id.editTextContent, 4);
    sViewsWithIds.put(R.id.btnSubmit, 5);
  }

  @NonNull
  public final android.widget.ImageView btnClose;
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout emailEDT;
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout typeHereEDT;
  @NonNull
  public final android.widget.EditText editTextContent;
  @NonNull
  public final android.widget.TextView btnSubmit;

  public DialogFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields, so onFieldChange never has anything to report.
    super(bindingComponent, root, 0);
    this.btnClose = (android.widget.ImageView) bindings[1];
    this.emailEDT = (com.google.android.material.textfield.TextInputLayout) bindings[2];
    this.typeHereEDT = (com.google.android.material.textfield.TextInputLayout) bindings[3];
    // editTextContent has its own slot, separate from the TextInputLayout views at 2 and 3.
    this.editTextContent = (android.widget.EditText) bindings[4];
    this.btnSubmit = (android.widget.TextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Schedules an empty pass only. There are no flags to set.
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
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_feedback, root, attachToRoot);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's XML layout params stay unresolved until the view is
    // added to a container.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_feedback, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View view) {
    // The cast holds only for the root view of dialog_feedback.
    return (DialogFeedbackBinding) DataBindingUtil.bind(view);
  }
}

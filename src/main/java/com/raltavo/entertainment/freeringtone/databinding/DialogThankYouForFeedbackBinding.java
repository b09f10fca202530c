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

/** Binding for layout/dialog_thank_you_for_feedback: the views its dialog uses; no variables. */
public class DialogThankYouForFeedbackBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These use slots 1 to 3. Slot 0 is the root view, so mapBindings below needs four slots.
    sViewsWithIds.put(R.id.tvContent, 1);
    sViewsWithIds.put(R.id.btnOK, 2);
    sViewsWithIds.put(R.id.btnClose, 3);
  }

  @NonNull
  public final android.widget.TextView tvContent;
  @NonNull
  public final android.widget.TextView btnOK;
  @NonNull
  public final android.widget.ImageView btnClose;

  public DialogThankYouForFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private DialogThankYouForFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are no observed fields. The views are read from their slots with plain casts.
    super(bindingComponent, root, 0);
    this.tvContent = (android.widget.TextView) bindings[1];
    this.btnOK = (android.widget.TextView) bindings[2];
    this.btnClose = (android.widget.ImageView) bindings[3];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Schedules a pass that does nothing, since executeBindings is empty.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // No state is tracked, so nothing is ever pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist. Returning false tells the caller the id was not used.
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
  public static DialogThankYouForFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The class returned is whichever one DataBindingUtil maps to this layout.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_thank_you_for_feedback, root, attachToRoot);
  }

  @NonNull
  public static DialogThankYouForFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_thank_you_for_feedback, null, false);
  }

  @NonNull
  public static DialogThankYouForFeedbackBinding bind(@NonNull View view) {
    // The cast holds only when the view came from dialog_thank_you_for_feedback.
    return (DialogThankYouForFeedbackBinding) DataBindingUtil.bind(view);
  }
}

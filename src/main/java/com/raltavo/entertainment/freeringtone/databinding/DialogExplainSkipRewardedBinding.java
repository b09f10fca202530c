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

/** Binding for layout/dialog_explain_skip_rewarded: the views its dialog uses; no variables. */
public class DialogExplainSkipRewardedBinding extends ViewDataBinding {
  /**
   * Slot index for each view id in the array that mapBindings fills. Slot 0 is the layout root, so
   * ids start at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.shapeableImageView, 1);
    sViewsWithIds.put(R.id.tVTitle, 2);
    sViewsWithIds.put(R.id.tvSubtitle, 3);
    sViewsWithIds.put(R.id.btnYes, 4);
    sViewsWithIds.put(R.id.btnDisagree, 5);
  }

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView shapeableImageView;
  @NonNull
  public final android.widget.TextView tVTitle;
  @NonNull
  public final android.widget.TextView tvSubtitle;
  @NonNull
  public final android.widget.TextView btnYes;
  @NonNull
  public final android.widget.TextView btnDisagree;

  public DialogExplainSkipRewardedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogExplainSkipRewardedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing is observed, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0);
    this.shapeableImageView = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
    this.tVTitle = (android.widget.TextView) bindings[2];
    this.tvSubtitle = (android.widget.TextView) bindings[3];
    this.btnYes = (android.widget.TextView) bindings[4];
    this.btnDisagree = (android.widget.TextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // There is nothing to bind, so this only schedules an empty executeBindings, and
    // hasPendingBindings stays false.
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
  public static DialogExplainSkipRewardedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_explain_skip_rewarded, root, attachToRoot);
  }

  @NonNull
  public static DialogExplainSkipRewardedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_explain_skip_rewarded, null, false);
  }

  @NonNull
  public static DialogExplainSkipRewardedBinding bind(@NonNull View view) {
    // The cast holds only when the view is the root of dialog_explain_skip_rewarded.
    return (DialogExplainSkipRewardedBinding) DataBindingUtil.bind(view);
  }
}

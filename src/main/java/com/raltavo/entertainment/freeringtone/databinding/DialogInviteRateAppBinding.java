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

/** Binding for layout/dialog_invite_rate_app: the views its dialog uses; no variables. */
public class DialogInviteRateAppBinding extends ViewDataBinding {
  /**
   * Slot index per view id for mapBindings. Slot 0 is the layout root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btnClose, 1);
    sViewsWithIds.put(R.id.txtInviteMsg, 2);
    sViewsWithIds.put(R.id.btnLikeInvite, 3);
    sViewsWithIds.put(R.id.btnNotNow, 4);
  }

  @NonNull
  public final android.widget.ImageView btnClose;
  @NonNull
  public final android.widget.TextView txtInviteMsg;
  @NonNull
  public final android.widget.TextView btnLikeInvite;
  @NonNull
  public final android.widget.TextView btnNotNow;

  public DialogInviteRateAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus btnClose, txtInviteMsg, btnLikeInvite and btnNotNow.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private DialogInviteRateAppBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields, so onFieldChange and hasPendingBindings both always return false.
    super(bindingComponent, root, 0);
    this.btnClose = (android.widget.ImageView) bindings[1];
    this.txtInviteMsg = (android.widget.TextView) bindings[2];
    this.btnLikeInvite = (android.widget.TextView) bindings[3];
    this.btnNotNow = (android.widget.TextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Only schedules an empty pass. There is no state to mark dirty.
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
  public static DialogInviteRateAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_invite_rate_app, root, attachToRoot);
  }

  @NonNull
  public static DialogInviteRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's XML layout params are not resolved against a
    // container.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_invite_rate_app, null, false);
  }

  @NonNull
  public static DialogInviteRateAppBinding bind(@NonNull View view) {
    // The cast holds only for the root view of dialog_invite_rate_app.
    return (DialogInviteRateAppBinding) DataBindingUtil.bind(view);
  }
}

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

/** Binding for layout/dialog_rating_on_store: the views its dialog uses; no variables. */
public class DialogRatingOnStoreBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot numbers index the bindings array. Slot 0 is the root, so mapBindings below needs 3
    // slots.
    sViewsWithIds.put(R.id.ratingButton, 1);
    sViewsWithIds.put(R.id.closeButton, 2);
  }

  @NonNull
  public final android.widget.TextView ratingButton;
  @NonNull
  public final android.widget.ImageView closeButton;

  public DialogRatingOnStoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private DialogRatingOnStoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are no observed fields, hence a local field count of 0.
    super(bindingComponent, root, 0);
    this.ratingButton = (android.widget.TextView) bindings[1];
    this.closeButton = (android.widget.ImageView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // No dirty flags are kept. This only schedules a pass, and that pass does nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since nothing is ever bound.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is rejected.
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
  public static DialogRatingOnStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Goes through DataBindingUtil, which picks the binding class registered for this layout.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_rating_on_store, root, attachToRoot);
  }

  @NonNull
  public static DialogRatingOnStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_rating_on_store, null, false);
  }

  @NonNull
  public static DialogRatingOnStoreBinding bind(@NonNull View view) {
    return (DialogRatingOnStoreBinding) DataBindingUtil.bind(view);
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/** Binding for layout/activity_congratulation: the subtitle, the done button and the ad slot; no variables. */
public class ActivityCongratulationBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so the
   * ids take 1 to 3.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.subtitle, 1);
    sViewsWithIds.put(R.id.btnDone, 2);
    sViewsWithIds.put(R.id.layoutAds, 3);
  }

  @NonNull
  public final android.widget.TextView subtitle;
  @NonNull
  public final android.widget.TextView btnDone;
  @NonNull
  public final android.widget.FrameLayout layoutAds;

  public ActivityCongratulationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 is the root plus three ids. It must stay above the highest slot in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityCongratulationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.subtitle = (android.widget.TextView) bindings[1];
    this.btnDone = (android.widget.TextView) bindings[2];
    this.layoutAds = (android.widget.FrameLayout) bindings[3];
    ((View) bindings[0]).setTag(null);
    // Marks the root as owned by this binding, so a later bind of the same view finds it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // No dirty state is kept. This only schedules a pass, and executeBindings does nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // There are no variables or expressions, so nothing is ever pending.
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
  public static ActivityCongratulationBinding bind(@NonNull View view) {
    // The cast fails if the view was inflated from a layout other than activity_congratulation.
    return (ActivityCongratulationBinding) DataBindingUtil.bind(view);
  }
}

/*
 * Holds typed references to the five views of one inflated layout and creates the holder either by
 * inflating that layout or by wrapping an inflated view. The constructor sets each final field
 * once from positional arguments. The shorter inflate and bind overloads add the default component
 * from DataBindingUtil and forward to fuller forms that use one shared layout id constant.
 */
package com.tp.inappbilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DialogConfirmCancelIapBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNo;

  @NonNull
  public final TextView btnYes;

  @NonNull
  public final ConstraintLayout containerConstraintLayout;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatTextView description2;

  /**
   * btnNo and btnYes are both TextView, and description1 and description2 are both
   * AppCompatTextView. Swapping either pair compiles but wires the opposite view to each field.
   */
  public DialogConfirmCancelIapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNo, TextView btnYes, ConstraintLayout containerConstraintLayout,
      AppCompatTextView description1, AppCompatTextView description2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.containerConstraintLayout = containerConstraintLayout;
    this.description1 = description1;
    this.description2 = description2;
  }

  @NonNull
  public static DialogConfirmCancelIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot with a non-null root adds the tree to that parent;
    // otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogConfirmCancelIapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogConfirmCancelIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This form, the one below and the bind below share the same layout id constant, so all three
    // must change together.
    return ViewDataBinding.<DialogConfirmCancelIapBinding>inflateInternal(inflater, 2131558475, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogConfirmCancelIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogConfirmCancelIapBinding>inflateInternal(inflater, 2131558475, null, false, component);
  }

  /**
   * Wraps an existing view, which must come from the same layout; the two-argument form casts the
   * result to this type.
   */
  public static DialogConfirmCancelIapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConfirmCancelIapBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogConfirmCancelIapBinding)bind(component, view, 2131558475);
  }
}

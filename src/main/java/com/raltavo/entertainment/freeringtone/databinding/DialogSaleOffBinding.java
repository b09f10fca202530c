/*
 * Exposes the six id-bearing views of the dialog_sale_off layout as final fields and gives static
 * inflate and bind methods that produce an instance through ViewDataBinding. inflate builds a new
 * view tree from that layout resource, optionally under a parent, while bind wraps a view tree
 * already inflated from it. The fields are set once in the constructor and never change
 * afterwards.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogSaleOffBinding extends ViewDataBinding {

  /**
   * btnDisagree is an AppCompat image view, while btnYes below is an AppCompat text view.
   */
  @NonNull
  public final AppCompatImageView btnDisagree;

  @NonNull
  public final AppCompatTextView btnYes;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatImageView shapeableImageView;

  @NonNull
  public final AppCompatTextView tVTitle;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  /**
   * Assigns the views in parameter order. Callers must pass them in exactly this order, because
   * several arguments share a type and a swap would still compile.
   */
  public DialogSaleOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnDisagree, AppCompatTextView btnYes,
      ConstraintLayout constraintLayout2, AppCompatImageView shapeableImageView,
      AppCompatTextView tVTitle, AppCompatTextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDisagree = btnDisagree;
    this.btnYes = btnYes;
    this.constraintLayout2 = constraintLayout2;
    this.shapeableImageView = shapeableImageView;
    this.tVTitle = tVTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @NonNull
  public static DialogSaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null unless one was set
    // for the process.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSaleOffBinding>inflateInternal(inflater, R.layout.dialog_sale_off, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSaleOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // itself.
    return ViewDataBinding.<DialogSaleOffBinding>inflateInternal(inflater, R.layout.dialog_sale_off, null, false, component);
  }

  public static DialogSaleOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSaleOffBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a dialog_sale_off inflation.
    return (DialogSaleOffBinding)bind(component, view, R.layout.dialog_sale_off);
  }
}

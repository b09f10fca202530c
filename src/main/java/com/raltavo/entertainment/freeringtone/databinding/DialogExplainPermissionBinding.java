package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_explain_permission: the No and Yes buttons.
 */
public abstract class DialogExplainPermissionBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView btnNo;

  @NonNull
  public final AppCompatTextView btnYes;

  /**
   * Subclasses pass the two views found in the inflated layout, in this order: No, then Yes.
   */
  public DialogExplainPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnNo, AppCompatTextView btnYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNo = btnNo;
    this.btnYes = btnYes;
  }

  @NonNull
  public static DialogExplainPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. The deprecated overload below takes one
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogExplainPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogExplainPermissionBinding>inflateInternal(inflater, R.layout.dialog_explain_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogExplainPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogExplainPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root's XML layout params stay unresolved until the view is
    // added to a container.
    return ViewDataBinding.<DialogExplainPermissionBinding>inflateInternal(inflater, R.layout.dialog_explain_permission, null, false, component);
  }

  public static DialogExplainPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogExplainPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is fixed here, so the view must be the root of dialog_explain_permission.
    return (DialogExplainPermissionBinding)bind(component, view, R.layout.dialog_explain_permission);
  }
}

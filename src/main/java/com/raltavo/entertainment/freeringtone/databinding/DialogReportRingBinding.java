package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.checkbox.MaterialCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_report_ring: five reason checkboxes, a text field, and the cancel and submit buttons.
 */
public abstract class DialogReportRingBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final MaterialCheckBox checkBox1;

  @NonNull
  public final MaterialCheckBox checkBox2;

  @NonNull
  public final MaterialCheckBox checkBox3;

  @NonNull
  public final MaterialCheckBox checkBox4;

  @NonNull
  public final MaterialCheckBox checkBox5;

  @NonNull
  public final AppCompatEditText editText;

  /**
   * Arguments are in alphabetical order of field name, not the order of the views in the layout.
   * The subclass matches them by position.
   */
  public DialogReportRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnCancel, AppCompatTextView btnSubmit, MaterialCheckBox checkBox1, MaterialCheckBox checkBox2, MaterialCheckBox checkBox3, MaterialCheckBox checkBox4, MaterialCheckBox checkBox5, AppCompatEditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.editText = editText;
  }

  /**
   * Uses the default component. With a null root, attachToRoot has no effect.
   */
  @NonNull
  public static DialogReportRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that supply their own component, which may be null.
   */
  @NonNull
  @Deprecated
  public static DialogReportRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogReportRingBinding>inflateInternal(inflater, R.layout.dialog_report_ring, root, attachToRoot, component);
  }

  /**
   * Inflates detached and with no parent, so layout attributes on the root element are dropped.
   */
  @NonNull
  public static DialogReportRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogReportRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogReportRingBinding>inflateInternal(inflater, R.layout.dialog_report_ring, null, false, component);
  }

  /**
   * Wraps a view already inflated from dialog_report_ring, using the default component.
   */
  public static DialogReportRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view from dialog_report_ring. This overload remains for callers
   * passing their own component.
   */
  @Deprecated
  public static DialogReportRingBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogReportRingBinding)bind(component, view, R.layout.dialog_report_ring);
  }
}

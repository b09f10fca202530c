package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_confirm_delete_ringtone: a title, a content text, a list of title/content rows, a checkbox and the No and Yes buttons.
 */
public abstract class DialogConfirmDeleteRingtoneBinding extends ViewDataBinding {

  /**
   * The fields are set once from the subclass constructor and never change.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView dialogConfirmBtnNo;

  @NonNull
  public final AppCompatTextView dialogConfirmBtnYes;

  @NonNull
  public final AppCompatTextView dialogConfirmContent;

  @NonNull
  public final AppCompatTextView dialogConfirmTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The views arrive in field-name order, not layout order. DialogConfirmDeleteRingtoneBindingImpl
   * must pass its slots to match these positions.
   */
  public DialogConfirmDeleteRingtoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, AppCompatTextView dialogConfirmBtnNo, AppCompatTextView dialogConfirmBtnYes, AppCompatTextView dialogConfirmContent, AppCompatTextView dialogConfirmTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.dialogConfirmBtnNo = dialogConfirmBtnNo;
    this.dialogConfirmBtnYes = dialogConfirmBtnYes;
    this.dialogConfirmContent = dialogConfirmContent;
    this.dialogConfirmTitle = dialogConfirmTitle;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogConfirmDeleteRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConfirmDeleteRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<DialogConfirmDeleteRingtoneBinding>inflateInternal(inflater, R.layout.dialog_confirm_delete_ringtone, root, attachToRoot, component);
  }

  @NonNull
  public static DialogConfirmDeleteRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConfirmDeleteRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params in the XML root are not applied.
    return ViewDataBinding.<DialogConfirmDeleteRingtoneBinding>inflateInternal(inflater, R.layout.dialog_confirm_delete_ringtone, null, false, component);
  }

  public static DialogConfirmDeleteRingtoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConfirmDeleteRingtoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view's tag is not the one for dialog_confirm_delete_ringtone.
    return (DialogConfirmDeleteRingtoneBinding)bind(component, view, R.layout.dialog_confirm_delete_ringtone);
  }
}

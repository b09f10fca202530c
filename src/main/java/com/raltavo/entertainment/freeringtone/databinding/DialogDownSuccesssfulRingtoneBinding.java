package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_down_successsful_ringtone: a close button, the congratulation text and the four set-as buttons.
 */
public abstract class DialogDownSuccesssfulRingtoneBinding extends ViewDataBinding {

  /**
   * The fields are set once from the subclass constructor and never change.
   */
  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView setAlarmTv;

  @NonNull
  public final AppCompatTextView setContactTv;

  @NonNull
  public final AppCompatTextView setNotificationTv;

  @NonNull
  public final AppCompatTextView setRingtoneTv;

  @NonNull
  public final AppCompatTextView tvCongratulation;

  /**
   * The parameters are in field-name order, not layout order. Five of them are AppCompatTextView,
   * so arguments passed in the wrong order still compile but attach the wrong button or text to
   * each field.
   */
  public DialogDownSuccesssfulRingtoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnClose, AppCompatTextView setAlarmTv, AppCompatTextView setContactTv, AppCompatTextView setNotificationTv, AppCompatTextView setRingtoneTv, AppCompatTextView tvCongratulation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.setAlarmTv = setAlarmTv;
    this.setContactTv = setContactTv;
    this.setNotificationTv = setNotificationTv;
    this.setRingtoneTv = setRingtoneTv;
    this.tvCongratulation = tvCongratulation;
  }

  @NonNull
  public static DialogDownSuccesssfulRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDownSuccesssfulRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<DialogDownSuccesssfulRingtoneBinding>inflateInternal(inflater, R.layout.dialog_down_successsful_ringtone, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDownSuccesssfulRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDownSuccesssfulRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params in the XML root are not applied.
    return ViewDataBinding.<DialogDownSuccesssfulRingtoneBinding>inflateInternal(inflater, R.layout.dialog_down_successsful_ringtone, null, false, component);
  }

  public static DialogDownSuccesssfulRingtoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDownSuccesssfulRingtoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws if the view's tag is not the one for dialog_down_successsful_ringtone.
    return (DialogDownSuccesssfulRingtoneBinding)bind(component, view, R.layout.dialog_down_successsful_ringtone);
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_welcome_back: the native ad area and the continue button.
 */
public abstract class DialogWelcomeBackBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final FrameLayout layoutAdsAb;

  @NonNull
  public final FrameLayout rootViewAds;

  /**
   * Arguments go by field name. The subclass passes slot 3 for btnContinue, slot 2 for layoutAdsAb
   * and slot 1 for rootViewAds.
   */
  public DialogWelcomeBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnContinue, FrameLayout layoutAdsAb, FrameLayout rootViewAds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.layoutAdsAb = layoutAdsAb;
    this.rootViewAds = rootViewAds;
  }

  /**
   * Uses the default component. With a null root, attachToRoot has no effect.
   */
  @NonNull
  public static DialogWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers with their own component; a null component is allowed.
   */
  @NonNull
  @Deprecated
  public static DialogWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogWelcomeBackBinding>inflateInternal(inflater, R.layout.dialog_welcome_back, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and unattached, so the caller places the root.
   */
  @NonNull
  public static DialogWelcomeBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogWelcomeBackBinding>inflateInternal(inflater, R.layout.dialog_welcome_back, null, false, component);
  }

  /**
   * Expects the root view of a dialog_welcome_back layout.
   */
  public static DialogWelcomeBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWelcomeBackBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogWelcomeBackBinding)bind(component, view, R.layout.dialog_welcome_back);
  }
}

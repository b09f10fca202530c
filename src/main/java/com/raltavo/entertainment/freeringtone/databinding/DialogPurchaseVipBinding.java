package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_purchase_vip: an image, the countdown progress and text, a title and a label, the VIP, reward and VIP3 buttons, a close button and the banner area.
 */
public abstract class DialogPurchaseVipBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView btnReward;

  @NonNull
  public final AppCompatTextView btnVip;

  @NonNull
  public final AppCompatTextView btnVip3;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatTextView labelDialog;

  /**
   * This is the included ad layout's binding, not a view. Its views are reached through its own
   * fields, and it is bound together with this one.
   */
  @NonNull
  public final LayoutAdsBinding layoutAds;

  @NonNull
  public final ProgressBar loadingChangeUI;

  @NonNull
  public final FrameLayout rootViewBanner;

  @NonNull
  public final AppCompatTextView titleDialog;

  @NonNull
  public final AppCompatTextView tvCounting;

  /**
   * Parameters come in alphabetical order of field name, not layout order. The subclass picks each
   * one from its slot in the bindings array.
   */
  public DialogPurchaseVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnReward, AppCompatTextView btnVip, AppCompatTextView btnVip3, AppCompatImageView image, AppCompatImageView imgClose, AppCompatTextView labelDialog, LayoutAdsBinding layoutAds, ProgressBar loadingChangeUI, FrameLayout rootViewBanner, AppCompatTextView titleDialog, AppCompatTextView tvCounting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReward = btnReward;
    this.btnVip = btnVip;
    this.btnVip3 = btnVip3;
    this.image = image;
    this.imgClose = imgClose;
    this.labelDialog = labelDialog;
    this.layoutAds = layoutAds;
    this.loadingChangeUI = loadingChangeUI;
    this.rootViewBanner = rootViewBanner;
    this.titleDialog = titleDialog;
    this.tvCounting = tvCounting;
  }

  /**
   * Uses the default component. With attachToRoot true the tree is added to root; with false, root
   * only supplies layout params.
   */
  @NonNull
  public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component. The other three-argument inflate routes here
   * with the default one.
   */
  @NonNull
  @Deprecated
  public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPurchaseVipBinding>inflateInternal(inflater, R.layout.dialog_purchase_vip, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so layout attributes on the root element are
   * dropped.
   */
  @NonNull
  public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPurchaseVipBinding>inflateInternal(inflater, R.layout.dialog_purchase_vip, null, false, component);
  }

  /**
   * Expects the root view of a dialog_purchase_vip layout, since that layout id is passed on with
   * it.
   */
  public static DialogPurchaseVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPurchaseVipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPurchaseVipBinding)bind(component, view, R.layout.dialog_purchase_vip);
  }
}

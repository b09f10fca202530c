/*
 * Gives typed, non-null handles to the ad container layout: a LinearLayout root, a FrameLayout and
 * three RelativeLayouts. It builds the binding from an existing view tree with bind or by
 * inflating the layout with inflate. All overloads reach ViewDataBinding.bind or inflateInternal
 * with the same layout id, and those without a component pass DataBindingUtil's default. The
 * generated subclass looks up the views, and the constructor stores them in final fields.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutAdsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout adaptiveAdViewBanner;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout containerAds;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutGmsAds;

  /**
   * The fields hold the views passed in by the subclass; _localFieldCount is 0 because the layout
   * observes no fields.
   */
  public LayoutAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout adaptiveAdViewBanner, LinearLayout container, FrameLayout containerAds,
      RelativeLayout layoutAd, RelativeLayout layoutGmsAds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adaptiveAdViewBanner = adaptiveAdViewBanner;
    this.container = container;
    this.containerAds = containerAds;
    this.layoutAd = layoutAd;
    this.layoutGmsAds = layoutGmsAds;
  }

  public static LayoutAdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAdsBinding bind(@NonNull View view, @Nullable Object component) {
    // Keep this id equal to the one given to inflateInternal, so both creation paths produce this
    // binding class.
    return (LayoutAdsBinding)bind(component, view, 2131558544);
  }

  @NonNull
  public static LayoutAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static LayoutAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (LayoutAdsBinding)inflateInternal(inflater, 2131558544, parent, attachToParent, component);
  }
}

/*
 * Gives typed, non-null handles to the six views of the native ad layout: two text views, an image
 * view, an AppCompatButton, the ads library's MediaView and a rating bar. It builds the binding
 * from an existing view tree with bind or by inflating the layout with inflate. Every overload
 * ends in ViewDataBinding.bind or inflateInternal with one shared layout id, and those without a
 * component pass DataBindingUtil's default. The constructor stores each view in a final field.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;

public abstract class LayoutNativeAdsBinding extends ViewDataBinding {
  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final RatingBar adStars;

  /**
   * Stores the views passed in; _localFieldCount is handed unchanged to ViewDataBinding.
   */
  public LayoutNativeAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adAdvertiser, ImageView adAppIcon, AppCompatButton adCallToAction,
      TextView adHeadline, MediaView adMedia, RatingBar adStars) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adAdvertiser = adAdvertiser;
    this.adAppIcon = adAppIcon;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adStars = adStars;
  }

  public static LayoutNativeAdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNativeAdsBinding bind(@NonNull View view, @Nullable Object component) {
    // This id must match the one in inflateInternal below, so bind and inflate agree on the
    // layout.
    return (LayoutNativeAdsBinding)bind(component, view, 2131558546);
  }

  @NonNull
  public static LayoutNativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false yields a detached root whose XML layout params are
    // ignored until it is added to a parent.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static LayoutNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (LayoutNativeAdsBinding)inflateInternal(inflater, 2131558546, parent, attachToParent, component);
  }
}

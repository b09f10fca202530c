/*
 * Holds typed references to the twelve views of the native_ad_request_age layout, and provides the
 * static entry points that create such a binding. The inflate overloads build the view tree
 * through ViewDataBinding.inflateInternal, while the bind overloads wrap a tree that is already
 * inflated. Both paths return the concrete subclass, which fills these final fields from its view
 * array. The overloads without a component argument pass DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated ones, so every creation path ends in one of two calls keyed by
 * R.layout.native_ad_request_age.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.imageview.ShapeableImageView;
import com.raltavo.entertainment.freeringtone.R;

public abstract class NativeAdRequestAgeBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView adAppIcon;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final TextView iconAd;

  @NonNull
  public final LinearLayout layoutMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final FrameLayout nativeAdViewApplovin;

  /**
   * Filled from slot 0 of the subclass's view array, so this is the layout's root LinearLayout,
   * the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Takes each view already cast by the subclass and keeps it unchanged. _localFieldCount sizes
   * the superclass's table of observed fields; the subclass in this document passes 0.
   */
  public NativeAdRequestAgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView adAppIcon, TextView adCallToAction, TextView adHeadline, MediaView adMedia,
      RatingBar adStars, Barrier barrier, Barrier barrier2, TextView iconAd,
      LinearLayout layoutMedia, NativeAdView nativeAdView, FrameLayout nativeAdViewApplovin,
      LinearLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adAppIcon = adAppIcon;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adStars = adStars;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.iconAd = iconAd;
    this.layoutMedia = layoutMedia;
    this.nativeAdView = nativeAdView;
    this.nativeAdViewApplovin = nativeAdViewApplovin;
    this.rootView = rootView;
  }

  @NonNull
  public static NativeAdRequestAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent (null, false), so the root gets no LayoutParams from a container and
    // the caller must add it to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NativeAdRequestAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root argument supplies LayoutParams for the inflated root; attachToRoot takes effect
    // only when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NativeAdRequestAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which binding to build; the type argument casts the result
    // to this class.
    return ViewDataBinding.<NativeAdRequestAgeBinding>inflateInternal(inflater, R.layout.native_ad_request_age, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NativeAdRequestAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attach.
    return ViewDataBinding.<NativeAdRequestAgeBinding>inflateInternal(inflater, R.layout.native_ad_request_age, null, false, component);
  }

  public static NativeAdRequestAgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NativeAdRequestAgeBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a view already inflated from native_ad_request_age, using the
    // layout id to pick the binding class, then casts it to this type.
    return (NativeAdRequestAgeBinding)bind(component, view, R.layout.native_ad_request_age);
  }
}

/*
 * Holds typed references to the twelve views of the native_ad_unified_ringtone_detail layout, the
 * same set of fields and types as NativeAdRequestAgeBinding, but tied to a different layout id.
 * The static inflate overloads create the view tree via ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a tree already inflated from that layout. Overloads without a component
 * argument add DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, so all
 * creation paths reach R.layout.native_ad_unified_ringtone_detail.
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

public abstract class NativeAdUnifiedRingtoneDetailBinding extends ViewDataBinding {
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
   * Filled from index 0 of the subclass's array, so it is the root LinearLayout returned by
   * getRoot().
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Stores each already-cast view in its final field; _localFieldCount sizes the superclass's
   * observed-field table and is 0 from the subclass here.
   */
  public NativeAdUnifiedRingtoneDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView adAppIcon, TextView adCallToAction,
      TextView adHeadline, MediaView adMedia, RatingBar adStars, Barrier barrier, Barrier barrier2,
      TextView iconAd, LinearLayout layoutMedia, NativeAdView nativeAdView,
      FrameLayout nativeAdViewApplovin, LinearLayout rootView) {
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
  public static NativeAdUnifiedRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root must be added to a container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NativeAdUnifiedRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides LayoutParams when non-null; attachToRoot only applies when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NativeAdUnifiedRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding the library builds; the type argument casts it to this
    // class.
    return ViewDataBinding.<NativeAdUnifiedRingtoneDetailBinding>inflateInternal(inflater, R.layout.native_ad_unified_ringtone_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NativeAdUnifiedRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attach.
    return ViewDataBinding.<NativeAdUnifiedRingtoneDetailBinding>inflateInternal(inflater, R.layout.native_ad_unified_ringtone_detail, null, false, component);
  }

  public static NativeAdUnifiedRingtoneDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NativeAdUnifiedRingtoneDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or builds the binding for a view inflated from this layout id, then casts it.
    return (NativeAdUnifiedRingtoneDetailBinding)bind(component, view, R.layout.native_ad_unified_ringtone_detail);
  }
}

/*
 * Abstract binding for a native ad item: a NativeAdView holding an app icon, a headline,
 * call-to-action text, a star rating and a second image. The six views are exposed as final public
 * fields. The bind methods wrap existing views, and the inflate overloads create them, all using
 * one layout identifier. Overloads without a component use DataBindingUtil's default component.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public abstract class ItemNativeAdExitDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final RatingBar adStars;

  @NonNull
  public final ImageView iconAd;

  /**
   * The subclass passes the root from slot 0 here, so the other five fields are views inside this
   * NativeAdView.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Two ImageView and two TextView parameters sit side by side, so argument order alone decides
   * which field gets which view.
   */
  public ItemNativeAdExitDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView adAppIcon, TextView adCallToAction, TextView adHeadline,
      RatingBar adStars, ImageView iconAd, NativeAdView nativeAdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adAppIcon = adAppIcon;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adStars = adStars;
    this.iconAd = iconAd;
    this.nativeAdView = nativeAdView;
  }

  public static ItemNativeAdExitDialogBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemNativeAdExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNativeAdExitDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's bind result for the view with this layout identifier.
    return (ItemNativeAdExitDialogBinding)bind(component, view, 2131558539);
  }

  @Deprecated
  @NonNull
  public static ItemNativeAdExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views join root; with false, root only supplies layout
    // parameters.
    return (ItemNativeAdExitDialogBinding)inflateInternal(inflater, 2131558539, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNativeAdExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemNativeAdExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the views start detached.
    return (ItemNativeAdExitDialogBinding)inflateInternal(inflater, 2131558539, null, false, component);
  }
}

/*
 * Abstract typed binding for the no-ads layout, holding ten final references to child views.
 * Static factories either inflate the layout or wrap a view tree that is already inflated. The
 * inflate and bind overloads without a component only fill in DataBindingUtil's default component
 * and delegate to the deprecated overloads. Those call into ViewDataBinding with this layout's
 * resource id. The subclass that fills the fields is chosen by the data binding library, not here,
 * and the fields are never reassigned after the constructor.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class LayoutNoAdsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnYes;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView imgNoAds1;

  @NonNull
  public final ImageView imgNoAds2;

  @NonNull
  public final ImageView imgNoAds3;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  /**
   * The view arguments arrive already cast by a subclass. Their order is fixed, so adding or
   * moving a view means changing this signature and the subclass call in step.
   */
  public LayoutNoAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnClose, AppCompatTextView btnYes, ImageView img1, ImageView imgNoAds1,
      ImageView imgNoAds2, ImageView imgNoAds3, LinearLayout linearLayout, TextView textView,
      TextView textView2, TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnYes = btnYes;
    this.img1 = img1;
    this.imgNoAds1 = imgNoAds1;
    this.imgNoAds2 = imgNoAds2;
    this.imgNoAds3 = imgNoAds3;
    this.linearLayout = linearLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView4 = textView4;
  }

  @NonNull
  public static LayoutNoAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNoAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated tree gets layout params from root but is not added to
    // it. The binding is returned either way.
    return ViewDataBinding.<LayoutNoAdsBinding>inflateInternal(inflater, R.layout.layout_no_ads, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutNoAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no parent layout params are applied to the inflated root.
    return ViewDataBinding.<LayoutNoAdsBinding>inflateInternal(inflater, R.layout.layout_no_ads, null, false, component);
  }

  public static LayoutNoAdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNoAdsBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must come from this same layout.
    return (LayoutNoAdsBinding)bind(component, view, R.layout.layout_no_ads);
  }
}

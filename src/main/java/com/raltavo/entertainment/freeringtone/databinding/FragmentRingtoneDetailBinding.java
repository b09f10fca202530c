/*
 * Holds typed references to the views of one layout, including a nested LayoutAdsBinding that
 * stands in for a plain view, plus static factories that create the binding. A concrete subclass
 * locates the views and passes them to the constructor, which assigns each public final field
 * once. The inflate and bind overloads without a component forward DataBindingUtil's default
 * component to the deprecated overloads. Those overloads hand this layout's resource id to
 * ViewDataBinding, which inflates new views or wraps existing ones.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.custom.ViewPagerCard;

public abstract class FragmentRingtoneDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appCompatTextView3;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final AppCompatTextView btnNoAds;

  @NonNull
  public final ImageButton btnReportContent;

  @NonNull
  public final FrameLayout containerAds;

  @NonNull
  public final ConstraintLayout containerTop;

  @NonNull
  public final ConstraintLayout containerViewPager;

  @NonNull
  public final AppCompatImageView downloadBtn;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout favoriteButton;

  @NonNull
  public final TextView favoriteTv;

  @NonNull
  public final AppCompatImageView goFreeTrial;

  @NonNull
  public final ImageView heartImageView;

  @NonNull
  public final AppCompatImageView imgLetter;

  @NonNull
  public final ImageView imgPlayPause;

  @NonNull
  public final AppCompatImageView imgPremium;

  @NonNull
  public final AppCompatImageView ivNoAds;

  /**
   * Unlike the other fields, this holds another binding object rather than a view, so its own
   * views are reached through that object's fields.
   */
  @NonNull
  public final LayoutAdsBinding layoutAds;

  @NonNull
  public final ConstraintLayout layoutNoAds;

  @NonNull
  public final ConstraintLayout layoutNoAdsFreeTrial;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView setTv;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView shareRingtoneTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView txtTotal;

  /**
   * Typed as ViewPagerCard, so callers can use that class's own methods without a cast.
   */
  @NonNull
  public final ViewPagerCard viewPager;

  @NonNull
  public final ConstraintLayout viewProgressBar;

  /**
   * The view arguments are taken by position, so a subclass must keep this order; several share a
   * type, such as the TextView group, and a swap would compile but bind the wrong view. layoutAds
   * arrives already built, so the caller must create that nested binding before calling this
   * constructor.
   */
  public FragmentRingtoneDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView appCompatTextView3, ImageButton backButton,
      AppCompatTextView btnNoAds, ImageButton btnReportContent, FrameLayout containerAds,
      ConstraintLayout containerTop, ConstraintLayout containerViewPager,
      AppCompatImageView downloadBtn, TextView duration, FrameLayout favoriteButton,
      TextView favoriteTv, AppCompatImageView goFreeTrial, ImageView heartImageView,
      AppCompatImageView imgLetter, ImageView imgPlayPause, AppCompatImageView imgPremium,
      AppCompatImageView ivNoAds, LayoutAdsBinding layoutAds, ConstraintLayout layoutNoAds,
      ConstraintLayout layoutNoAdsFreeTrial, ProgressBar progressBar, TextView setTv,
      ImageView shareButton, TextView shareRingtoneTv, TextView titleTv, TextView txtTotal,
      ViewPagerCard viewPager, ConstraintLayout viewProgressBar) {
    // Java requires this call first, so the base class holds the component and root view before
    // any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView3 = appCompatTextView3;
    this.backButton = backButton;
    this.btnNoAds = btnNoAds;
    this.btnReportContent = btnReportContent;
    this.containerAds = containerAds;
    this.containerTop = containerTop;
    this.containerViewPager = containerViewPager;
    this.downloadBtn = downloadBtn;
    this.duration = duration;
    this.favoriteButton = favoriteButton;
    this.favoriteTv = favoriteTv;
    this.goFreeTrial = goFreeTrial;
    this.heartImageView = heartImageView;
    this.imgLetter = imgLetter;
    this.imgPlayPause = imgPlayPause;
    this.imgPremium = imgPremium;
    this.ivNoAds = ivNoAds;
    this.layoutAds = layoutAds;
    this.layoutNoAds = layoutNoAds;
    this.layoutNoAdsFreeTrial = layoutNoAdsFreeTrial;
    this.progressBar = progressBar;
    this.setTv = setTv;
    this.shareButton = shareButton;
    this.shareRingtoneTv = shareRingtoneTv;
    this.titleTv = titleTv;
    this.txtTotal = txtTotal;
    this.viewPager = viewPager;
    // Every field is assigned exactly once here, and because each is final no later code can
    // replace it.
    this.viewProgressBar = viewProgressBar;
  }

  @NonNull
  public static FragmentRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the caller must attach the
    // returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, the same as calling the four-argument form
    // with null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRingtoneDetailBinding bind(@NonNull View view) {
    // Wraps views already present under view instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The integer is the layout resource id; inflateInternal is generic, so its result comes back
    // as this type with no cast.
    return ViewDataBinding.inflateInternal(inflater, 2131558523, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view has no parent layout parameters until it is added to a
    // hierarchy.
    return ViewDataBinding.inflateInternal(inflater, 2131558523, null, false, component);
  }

  @Deprecated
  public static FragmentRingtoneDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, hence the explicit cast to this binding.
    return (FragmentRingtoneDetailBinding)bind(component, view, 2131558523);
  }
}

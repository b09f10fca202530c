/*
 * Holds typed references to the views of one inflated layout, plus static factories that create
 * the binding. A concrete subclass finds each view and passes it to the constructor, which stores
 * it once in a public final field that never changes afterwards. The inflate and bind overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads. Those
 * overloads give this layout's resource id to ViewDataBinding, which either inflates new views or
 * wraps existing ones and returns the matching binding instance.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentPersonalizationBinding extends ViewDataBinding {
  /**
   * Views are exposed as public final fields so callers can read them directly with no lookup or
   * cast, and each is set exactly once, in the constructor.
   */
  @NonNull
  public final LottieAnimationView animVip;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatTextView btnNoAds;

  @NonNull
  public final ConstraintLayout btnVipSaleOff;

  @NonNull
  public final Guideline guidelineIap;

  @NonNull
  public final AppCompatImageView imgVipAb;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivDotHome;

  @NonNull
  public final AppCompatImageView ivNextToSetting;

  @NonNull
  public final ConstraintLayout layoutFreeTrial;

  @NonNull
  public final ConstraintLayout layoutIconVipAb;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final ConstraintLayout layoutNoAds;

  @NonNull
  public final ConstraintLayout personalizationScreen;

  @NonNull
  public final AppCompatTextView profileName;

  @NonNull
  public final ShapeableImageView profilePic;

  @NonNull
  public final ConstraintLayout rootLayoutAds;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final ShapeableImageView shapeableImageView3;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvLogin;

  @NonNull
  public final AppCompatTextView tvSaleOffCountdown;

  @NonNull
  public final AppCompatTextView tvSaleRate;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final View viewDivive;

  @NonNull
  public final View viewDivive2;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the binding
   * tracks. The view parameters are stored by name but supplied by position, so a subclass must
   * pass them in declaration order; swapping two arguments of the same type, such as tvEmail and
   * tvLogin, would still compile but leave each field pointing at the wrong view.
   */
  public FragmentPersonalizationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animVip, LottieAnimationView animation, AppCompatTextView btnNoAds,
      ConstraintLayout btnVipSaleOff, Guideline guidelineIap, AppCompatImageView imgVipAb,
      AppCompatImageView ivBackground, AppCompatImageView ivDotHome,
      AppCompatImageView ivNextToSetting, ConstraintLayout layoutFreeTrial,
      ConstraintLayout layoutIconVipAb, LinearLayout layoutInfo, ConstraintLayout layoutNoAds,
      ConstraintLayout personalizationScreen, AppCompatTextView profileName,
      ShapeableImageView profilePic, ConstraintLayout rootLayoutAds, AppCompatImageView setting,
      ShapeableImageView shapeableImageView3, TabLayout tabLayout, AppCompatTextView tvEmail,
      AppCompatTextView tvLogin, AppCompatTextView tvSaleOffCountdown,
      AppCompatTextView tvSaleRate, AppCompatTextView tvUserName, View viewDivive,
      View viewDivive2, ViewPager viewPager) {
    // Java requires this call first, so the base class records the component and root view before
    // any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.animVip = animVip;
    this.animation = animation;
    this.btnNoAds = btnNoAds;
    this.btnVipSaleOff = btnVipSaleOff;
    this.guidelineIap = guidelineIap;
    this.imgVipAb = imgVipAb;
    this.ivBackground = ivBackground;
    this.ivDotHome = ivDotHome;
    this.ivNextToSetting = ivNextToSetting;
    this.layoutFreeTrial = layoutFreeTrial;
    this.layoutIconVipAb = layoutIconVipAb;
    this.layoutInfo = layoutInfo;
    this.layoutNoAds = layoutNoAds;
    this.personalizationScreen = personalizationScreen;
    this.profileName = profileName;
    this.profilePic = profilePic;
    this.rootLayoutAds = rootLayoutAds;
    this.setting = setting;
    this.shapeableImageView3 = shapeableImageView3;
    this.tabLayout = tabLayout;
    this.tvEmail = tvEmail;
    this.tvLogin = tvLogin;
    this.tvSaleOffCountdown = tvSaleOffCountdown;
    this.tvSaleRate = tvSaleRate;
    this.tvUserName = tvUserName;
    this.viewDivive = viewDivive;
    this.viewDivive2 = viewDivive2;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned root view is
   * not yet part of the hierarchy; with true it is added to root as it is inflated.
   */
  @NonNull
  public static FragmentPersonalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the root view to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentPersonalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps views that already exist under view instead of inflating new ones; view is expected to
   * be the root of the layout whose id the two-argument bind uses.
   */
  public static FragmentPersonalizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPersonalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The integer is the layout resource id. inflateInternal is generic, so its result is returned
    // as this type without an explicit cast.
    return ViewDataBinding.inflateInternal(inflater, 2131558521, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPersonalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attachment, so the result carries
    // no parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, 2131558521, null, false, component);
  }

  @Deprecated
  public static FragmentPersonalizationBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, which makes the explicit cast to this binding
    // necessary.
    return (FragmentPersonalizationBinding)bind(component, view, 2131558521);
  }
}

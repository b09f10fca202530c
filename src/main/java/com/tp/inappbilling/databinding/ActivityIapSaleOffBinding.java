/*
 * Holds typed references to the thirty-one views of one inflated layout and provides static
 * factories that inflate the layout or wrap an existing view. Besides framework and AppCompat
 * views, the fields include a Lottie animation view and two custom text view types from
 * com.tp.inappbilling.utils, so callers can use those types without casting. Every field is final
 * and set once by the constructor in declared parameter order. The shorter inflate and bind
 * overloads add the default component from DataBindingUtil and forward to fuller forms that share
 * one layout id constant.
 */
package com.tp.inappbilling.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.tp.inappbilling.utils.CountDownSaleOffTextView;
import com.tp.inappbilling.utils.MyGradientTextView;

public abstract class ActivityIapSaleOffBinding extends ViewDataBinding {
  /**
   * Typed as LottieAnimationView, so callers can control its animation directly through this
   * field.
   */
  @NonNull
  public final LottieAnimationView animGoVip;

  @NonNull
  public final AppCompatTextView btnGoVip;

  @NonNull
  public final ConstraintLayout containerContent;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final AppCompatImageView icArrow;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivSaleOff;

  @NonNull
  public final LinearLayout layoutCenterSubYear;

  @NonNull
  public final LinearLayout layoutCenterSubYearSale;

  @NonNull
  public final ConstraintLayout layoutCountOffer;

  @NonNull
  public final ConstraintLayout layoutPack;

  @NonNull
  public final ConstraintLayout layoutSale;

  @NonNull
  public final ConstraintLayout subYear;

  @NonNull
  public final ConstraintLayout subYearSale;

  @NonNull
  public final AppCompatTextView textSubTypeYear;

  @NonNull
  public final AppCompatTextView tvAutoRenew;

  /**
   * tvCountOffer, tvPriceYearSale, tvSaleTwo and tvYearSale2 are MyGradientTextView. The matching
   * constructor arguments must be that exact type, or the cast in the subclass fails when the
   * binding is built.
   */
  @NonNull
  public final MyGradientTextView tvCountOffer;

  /**
   * tvFlashSale and tvLimitedTime share the CountDownSaleOffTextView type, so swapping their
   * constructor arguments compiles but crosses the two fields.
   */
  @NonNull
  public final CountDownSaleOffTextView tvFlashSale;

  @NonNull
  public final CountDownSaleOffTextView tvLimitedTime;

  @NonNull
  public final AppCompatTextView tvPriceYear;

  @NonNull
  public final MyGradientTextView tvPriceYearSale;

  @NonNull
  public final AppCompatTextView tvSaleOne;

  @NonNull
  public final MyGradientTextView tvSaleTwo;

  @NonNull
  public final AppCompatTextView tvSaveYearSale;

  @NonNull
  public final AppCompatTextView tvSubPriceYear;

  @NonNull
  public final AppCompatTextView tvSubPriceYearSale;

  @NonNull
  public final AppCompatTextView tvSubTypeYearSale;

  @NonNull
  public final AppCompatTextView tvTermOfUse;

  @NonNull
  public final AppCompatTextView tvYear2;

  @NonNull
  public final MyGradientTextView tvYearSale2;

  /**
   * Takes thirty-one views by position after the three superclass arguments. Fourteen arguments
   * are AppCompatTextView and six are ConstraintLayout, so a misordered call still compiles but
   * wires fields to the wrong views.
   */
  public ActivityIapSaleOffBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animGoVip, AppCompatTextView btnGoVip, ConstraintLayout containerContent,
      Guideline guidelineTwo, AppCompatImageView icArrow, AppCompatImageView ivBackground,
      AppCompatImageView ivClose, AppCompatImageView ivSaleOff, LinearLayout layoutCenterSubYear,
      LinearLayout layoutCenterSubYearSale, ConstraintLayout layoutCountOffer,
      ConstraintLayout layoutPack, ConstraintLayout layoutSale, ConstraintLayout subYear,
      ConstraintLayout subYearSale, AppCompatTextView textSubTypeYear,
      AppCompatTextView tvAutoRenew, MyGradientTextView tvCountOffer,
      CountDownSaleOffTextView tvFlashSale, CountDownSaleOffTextView tvLimitedTime,
      AppCompatTextView tvPriceYear, MyGradientTextView tvPriceYearSale,
      AppCompatTextView tvSaleOne, MyGradientTextView tvSaleTwo, AppCompatTextView tvSaveYearSale,
      AppCompatTextView tvSubPriceYear, AppCompatTextView tvSubPriceYearSale,
      AppCompatTextView tvSubTypeYearSale, AppCompatTextView tvTermOfUse, AppCompatTextView tvYear2,
      MyGradientTextView tvYearSale2) {
    // The superclass is set up before any view field is assigned, so no field can be read during
    // that call.
    super(_bindingComponent, _root, _localFieldCount);
    this.animGoVip = animGoVip;
    this.btnGoVip = btnGoVip;
    this.containerContent = containerContent;
    this.guidelineTwo = guidelineTwo;
    this.icArrow = icArrow;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivSaleOff = ivSaleOff;
    this.layoutCenterSubYear = layoutCenterSubYear;
    this.layoutCenterSubYearSale = layoutCenterSubYearSale;
    this.layoutCountOffer = layoutCountOffer;
    this.layoutPack = layoutPack;
    this.layoutSale = layoutSale;
    this.subYear = subYear;
    this.subYearSale = subYearSale;
    this.textSubTypeYear = textSubTypeYear;
    this.tvAutoRenew = tvAutoRenew;
    this.tvCountOffer = tvCountOffer;
    this.tvFlashSale = tvFlashSale;
    this.tvLimitedTime = tvLimitedTime;
    this.tvPriceYear = tvPriceYear;
    this.tvPriceYearSale = tvPriceYearSale;
    this.tvSaleOne = tvSaleOne;
    this.tvSaleTwo = tvSaleTwo;
    this.tvSaveYearSale = tvSaveYearSale;
    this.tvSubPriceYear = tvSubPriceYear;
    this.tvSubPriceYearSale = tvSubPriceYearSale;
    this.tvSubTypeYearSale = tvSubTypeYearSale;
    this.tvTermOfUse = tvTermOfUse;
    this.tvYear2 = tvYear2;
    this.tvYearSale2 = tvYearSale2;
  }

  /**
   * Uses the default component. attachToRoot decides whether the inflated tree is added to root or
   * root only supplies layout params.
   */
  @NonNull
  public static ActivityIapSaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no container layout params.
   */
  @NonNull
  public static ActivityIapSaleOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIapSaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This form and the one below share the layout id constant that bind also uses; all three must
    // stay equal.
    return ViewDataBinding.<ActivityIapSaleOffBinding>inflateInternal(inflater, 2131558434, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityIapSaleOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIapSaleOffBinding>inflateInternal(inflater, 2131558434, null, false, component);
  }

  /**
   * Wraps an already inflated view, which must come from the same layout this class inflates.
   */
  public static ActivityIapSaleOffBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIapSaleOffBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind returning this binding type for the layout id.
    return (ActivityIapSaleOffBinding)bind(component, view, 2131558434);
  }
}

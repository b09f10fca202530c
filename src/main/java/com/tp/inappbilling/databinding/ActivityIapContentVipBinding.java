/*
 * Declares public, final, typed references to the views of the activity_iap_content_vip layout,
 * plus static entry points that inflate or bind that layout. The inflate and bind overloads
 * without a component fetch DataBindingUtil.getDefaultComponent() and delegate to deprecated
 * overloads that take one. Those overloads end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_iap_content_vip. The constructor only stores the
 * views it receives, so a subclass decides which view reaches which field.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tp.inappbilling.R;

/**
 * Abstract because it holds no rebind logic. ActivityIapContentVipBindingImpl supplies that logic
 * along with the id-to-slot lookup that produces the constructor's arguments.
 */
public abstract class ActivityIapContentVipBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animGoVip;

  @NonNull
  public final AppCompatTextView btnGoVip;

  @NonNull
  public final ConstraintLayout containerContentVip;

  /**
   * A Guideline is a ConstraintLayout helper, not a drawn widget. Through this reference it can be
   * read or repositioned in code like any other view.
   */
  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout layoutFeatureAb;

  @NonNull
  public final ConstraintLayout layoutPack;

  @NonNull
  public final ConstraintLayout layoutRemind;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ConstraintLayout subMonth;

  @NonNull
  public final ConstraintLayout subYear;

  @NonNull
  public final ConstraintLayout subYearSale;

  @NonNull
  public final ConstraintLayout subYearTrial;

  @NonNull
  public final SwitchCompat switchShowRemind;

  @NonNull
  public final AppCompatTextView textFree;

  @NonNull
  public final AppCompatTextView textSaveYearSale;

  @NonNull
  public final AppCompatTextView textSubTypeYear;

  @NonNull
  public final AppCompatTextView textSubTypeYearSale;

  @NonNull
  public final AppCompatTextView titleContentVip;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final AppCompatTextView tv5;

  @NonNull
  public final AppCompatTextView tv6;

  @NonNull
  public final AppCompatTextView tvAutoRenew;

  @NonNull
  public final AppCompatTextView tvHotPrice;

  @NonNull
  public final AppCompatTextView tvPriceYearTrial;

  @NonNull
  public final AppCompatTextView tvRemind;

  @NonNull
  public final AppCompatTextView tvSubDayYearTrial;

  @NonNull
  public final AppCompatTextView tvTermOfUse;

  @NonNull
  public final AppCompatTextView txtPriceMonth;

  @NonNull
  public final AppCompatTextView txtPriceYear;

  @NonNull
  public final AppCompatTextView txtPriceYearSale;

  @NonNull
  public final AppCompatTextView txtSubTypeMonth;

  /**
   * Parameter order is the contract with subclasses: each view argument is assigned to the field
   * of the same name. Many parameters share the AppCompatTextView type, so a subclass that swaps
   * two of them compiles and runs but fills the wrong fields without any error.
   */
  public ActivityIapContentVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animGoVip, AppCompatTextView btnGoVip,
      ConstraintLayout containerContentVip, Guideline guidelineTwo, AppCompatImageView image1,
      AppCompatImageView image2, AppCompatImageView image3, AppCompatImageView ivBackground,
      AppCompatImageView ivClose, LinearLayout layoutFeatureAb, ConstraintLayout layoutPack,
      ConstraintLayout layoutRemind, ConstraintLayout layoutTop, ConstraintLayout subMonth,
      ConstraintLayout subYear, ConstraintLayout subYearSale, ConstraintLayout subYearTrial,
      SwitchCompat switchShowRemind, AppCompatTextView textFree, AppCompatTextView textSaveYearSale,
      AppCompatTextView textSubTypeYear, AppCompatTextView textSubTypeYearSale,
      AppCompatTextView titleContentVip, AppCompatTextView tv1, AppCompatTextView tv2,
      AppCompatTextView tv3, AppCompatTextView tv4, AppCompatTextView tv5, AppCompatTextView tv6,
      AppCompatTextView tvAutoRenew, AppCompatTextView tvHotPrice,
      AppCompatTextView tvPriceYearTrial, AppCompatTextView tvRemind,
      AppCompatTextView tvSubDayYearTrial, AppCompatTextView tvTermOfUse,
      AppCompatTextView txtPriceMonth, AppCompatTextView txtPriceYear,
      AppCompatTextView txtPriceYearSale, AppCompatTextView txtSubTypeMonth) {
    // Must come first; ViewDataBinding keeps the component, the root and the number of observable
    // local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.animGoVip = animGoVip;
    this.btnGoVip = btnGoVip;
    this.containerContentVip = containerContentVip;
    this.guidelineTwo = guidelineTwo;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.layoutFeatureAb = layoutFeatureAb;
    this.layoutPack = layoutPack;
    this.layoutRemind = layoutRemind;
    this.layoutTop = layoutTop;
    this.subMonth = subMonth;
    this.subYear = subYear;
    this.subYearSale = subYearSale;
    this.subYearTrial = subYearTrial;
    this.switchShowRemind = switchShowRemind;
    this.textFree = textFree;
    this.textSaveYearSale = textSaveYearSale;
    this.textSubTypeYear = textSubTypeYear;
    this.textSubTypeYearSale = textSubTypeYearSale;
    this.titleContentVip = titleContentVip;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tvAutoRenew = tvAutoRenew;
    this.tvHotPrice = tvHotPrice;
    this.tvPriceYearTrial = tvPriceYearTrial;
    this.tvRemind = tvRemind;
    this.tvSubDayYearTrial = tvSubDayYearTrial;
    this.tvTermOfUse = tvTermOfUse;
    this.txtPriceMonth = txtPriceMonth;
    this.txtPriceYear = txtPriceYear;
    this.txtPriceYearSale = txtPriceYearSale;
    this.txtSubTypeMonth = txtSubTypeMonth;
  }

  /**
   * Inflates with no parent and without attaching, using the default component. With no parent,
   * layout parameters declared on the layout's root are not applied by LayoutInflater.
   */
  @NonNull
  public static ActivityIapContentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Like the one-argument form, but the caller supplies the parent used for layout parameters and
   * chooses whether the new view is attached to it.
   */
  @NonNull
  public static ActivityIapContentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the given component instead of the default one. It still passes a null parent and false,
   * matching the one-argument form.
   */
  @Deprecated
  @NonNull
  public static ActivityIapContentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityIapContentVipBinding>inflateInternal(inflater, R.layout.activity_iap_content_vip, null, false, bindingComponent);
  }

  /**
   * The overload the other three inflate forms end in. inflateInternal inflates
   * R.layout.activity_iap_content_vip and returns its binding typed as this class.
   */
  @Deprecated
  @NonNull
  public static ActivityIapContentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityIapContentVipBinding>inflateInternal(inflater, R.layout.activity_iap_content_vip, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static ActivityIapContentVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIapContentVipBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding resolved for this layout id is of this type.
    return (ActivityIapContentVipBinding)bind(bindingComponent, view, R.layout.activity_iap_content_vip);
  }
}

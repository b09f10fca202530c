/*
 * Typed access to the views of one in-app purchase screen layout, built on the data binding
 * library's ViewDataBinding. Callers get an instance either by inflating the layout through one of
 * the inflate overloads or by attaching to an already inflated root view through bind. Both paths
 * end in ViewDataBinding helpers that hand the views of that tree to the constructor, which stores
 * each one in a public final field. The overloads without a component argument only look up
 * DataBindingUtil's default component and forward to the two deprecated overloads, so all work
 * funnels through three library calls that share one layout constant.
 */
package com.tp.inappbilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.tp.inappbilling.utils.CountDownSaleOffTextView;

/**
 * Abstract, so instances are never created here with new; the concrete binding comes back from the
 * library calls in inflate and bind, typed as this class by a cast.
 */
public abstract class ActivityIapAbFreeTrialBinding extends ViewDataBinding {
  /**
   * Each view field below is public, final and annotated non-null, so once the constructor
   * returns, callers can read the fields directly without null checks, and the references cannot
   * be repointed.
   */
  @NonNull
  public final LottieAnimationView animGoVip;

  @NonNull
  public final AppCompatImageView bgImgViewExplain;

  @NonNull
  public final FrameLayout btnGoVip;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final AppCompatImageView featureStar;

  @NonNull
  public final FrameLayout groupCenter;

  @NonNull
  public final FrameLayout groupTop;

  @NonNull
  public final AppCompatImageView iconCrowDetail;

  @NonNull
  public final AppCompatImageView iconCrowDetailThree;

  @NonNull
  public final AppCompatTextView imgInfo;

  @NonNull
  public final AppCompatImageView imgStar;

  @NonNull
  public final AppCompatImageView imgViewExplain;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivRickFree;

  @NonNull
  public final AppCompatImageView ivSaleOff;

  @NonNull
  public final AppCompatImageView ivVipMember;

  @NonNull
  public final AppCompatImageView ivZeroCost;

  @NonNull
  public final ConstraintLayout layoutAbTestUi3dayFree;

  @NonNull
  public final ConstraintLayout layoutDetailYearTrail;

  @NonNull
  public final LinearLayoutCompat layoutExplainDetailYearTrail;

  @NonNull
  public final LinearLayout layoutFeature;

  @NonNull
  public final ConstraintLayout layoutLock;

  @NonNull
  public final ConstraintLayout layoutNewYearSaleOff;

  @NonNull
  public final ConstraintLayout layoutNotify;

  @NonNull
  public final ConstraintLayout layoutPack;

  @NonNull
  public final ConstraintLayout layoutPackNew;

  @NonNull
  public final ConstraintLayout layoutRemind;

  @NonNull
  public final ConstraintLayout layoutStar;

  @NonNull
  public final LinearLayoutCompat layoutTop;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final ConstraintLayout subMonth;

  @NonNull
  public final ConstraintLayout subNewTrial;

  @NonNull
  public final ConstraintLayout subWeekly;

  @NonNull
  public final ConstraintLayout subYear;

  @NonNull
  public final ConstraintLayout subYearSale;

  @NonNull
  public final ConstraintLayout subYearTrial;

  @NonNull
  public final SwitchCompat switchShowRemind;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView textSubTypeYear;

  @NonNull
  public final AppCompatTextView titleNewTrial;

  @NonNull
  public final AppCompatTextView titleYearTrial;

  @NonNull
  public final AppCompatTextView tvAdFree;

  @NonNull
  public final AppCompatTextView tvAutoRenew;

  /**
   * One of four fields typed as the project's CountDownSaleOffTextView rather than a platform text
   * view, so callers reach that class's own methods without a cast; tvFlashSale, tvLimitedTime and
   * tvPriceNew share the type.
   */
  @NonNull
  public final CountDownSaleOffTextView tvCountDownSaleOff;

  @NonNull
  public final AppCompatTextView tvDayOne;

  @NonNull
  public final AppCompatTextView tvDayThree;

  @NonNull
  public final AppCompatTextView tvDayTwo;

  @NonNull
  public final AppCompatTextView tvDesYearTrialExplain;

  @NonNull
  public final AppCompatTextView tvExtraSession;

  @NonNull
  public final CountDownSaleOffTextView tvFlashSale;

  @NonNull
  public final AppCompatTextView tvFreeDayPack;

  /**
   * Declared as a plain platform TextView, unlike most text fields here, so only the TextView API
   * is visible through it; tvPriceYearTrial2 and tvSeeAllPlans are typed the same way.
   */
  @NonNull
  public final TextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvGoVip;

  @NonNull
  public final CountDownSaleOffTextView tvLimitedTime;

  @NonNull
  public final AppCompatTextView tvPriceMonth;

  @NonNull
  public final CountDownSaleOffTextView tvPriceNew;

  @NonNull
  public final AppCompatTextView tvPriceOld;

  @NonNull
  public final AppCompatTextView tvPriceYear;

  @NonNull
  public final AppCompatTextView tvPriceYearSale;

  @NonNull
  public final AppCompatTextView tvPriceYearTrial;

  @NonNull
  public final TextView tvPriceYearTrial2;

  @NonNull
  public final AppCompatTextView tvRegular;

  @NonNull
  public final AppCompatTextView tvRemind;

  @NonNull
  public final AppCompatTextView tvSaleOffPriceDes;

  @NonNull
  public final AppCompatTextView tvSaleOne;

  @NonNull
  public final AppCompatTextView tvSaleRate;

  @NonNull
  public final AppCompatTextView tvSaleTwo;

  @NonNull
  public final AppCompatTextView tvSaveYearSale;

  @NonNull
  public final TextView tvSeeAllPlans;

  @NonNull
  public final AppCompatTextView tvSubDayYearTrial;

  @NonNull
  public final AppCompatTextView tvSubPriceMonth;

  @NonNull
  public final AppCompatTextView tvSubPriceYear;

  @NonNull
  public final AppCompatTextView tvSubPriceYearSale;

  @NonNull
  public final AppCompatTextView tvSubTypeMonth;

  @NonNull
  public final AppCompatTextView tvSubTypeYearSale;

  @NonNull
  public final AppCompatTextView tvSubTypeYearTrial;

  @NonNull
  public final AppCompatTextView tvTermOfUse;

  @NonNull
  public final AppCompatTextView tvTitleDetail;

  @NonNull
  public final AppCompatTextView tvTitleDetailTrial;

  @NonNull
  public final AppCompatTextView tvTitleMore;

  @NonNull
  public final AppCompatTextView tvUnlock;

  @NonNull
  public final AppCompatTextView tvValueSale;

  @NonNull
  public final AppCompatTextView union;

  @NonNull
  public final AppCompatTextView valueWeek;

  @NonNull
  public final AppCompatTextView valueWeekYear;

  @NonNull
  public final AppCompatTextView valueYearly;

  @NonNull
  public final ConstraintLayout viewContainerChoosePackVip;

  @NonNull
  public final ConstraintLayout viewContainerIAP;

  @NonNull
  public final ConstraintLayout viewDetailYearTrial;

  @NonNull
  public final ConstraintLayout viewExplainDetailYearTrial;

  /**
   * Typed only as View, so callers get sizing, visibility and listeners but nothing type-specific;
   * viewTopSubYear is declared the same way.
   */
  @NonNull
  public final View viewLineOne;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout viewSaleOffPrice;

  @NonNull
  public final View viewTopSubYear;

  /**
   * weekSelect and yearSelect are platform ImageView fields rather than the AppCompat image type
   * used for the other images.
   */
  @NonNull
  public final ImageView weekSelect;

  @NonNull
  public final ImageView yearSelect;

  /**
   * Parameters are matched to fields purely by position, and many neighbours share a type, such as
   * the long runs of AppCompatTextView. Swapping two same-typed arguments in the caller still
   * compiles but wires each field to the wrong view, so the parameter order must stay in step with
   * whatever code calls this constructor.
   */
  public ActivityIapAbFreeTrialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animGoVip, AppCompatImageView bgImgViewExplain, FrameLayout btnGoVip,
      DotsIndicator dotsIndicator, AppCompatImageView featureStar, FrameLayout groupCenter,
      FrameLayout groupTop, AppCompatImageView iconCrowDetail, AppCompatImageView iconCrowDetailThree,
      AppCompatTextView imgInfo, AppCompatImageView imgStar, AppCompatImageView imgViewExplain,
      AppCompatImageView ivBackground, AppCompatImageView ivClose, AppCompatImageView ivRickFree,
      AppCompatImageView ivSaleOff, AppCompatImageView ivVipMember, AppCompatImageView ivZeroCost,
      ConstraintLayout layoutAbTestUi3dayFree, ConstraintLayout layoutDetailYearTrail,
      LinearLayoutCompat layoutExplainDetailYearTrail, LinearLayout layoutFeature,
      ConstraintLayout layoutLock, ConstraintLayout layoutNewYearSaleOff, ConstraintLayout layoutNotify,
      ConstraintLayout layoutPack, ConstraintLayout layoutPackNew, ConstraintLayout layoutRemind,
      ConstraintLayout layoutStar, LinearLayoutCompat layoutTop, LinearLayoutCompat linearLayoutCompat,
      ConstraintLayout subMonth, ConstraintLayout subNewTrial, ConstraintLayout subWeekly,
      ConstraintLayout subYear, ConstraintLayout subYearSale, ConstraintLayout subYearTrial,
      SwitchCompat switchShowRemind, AppCompatTextView text1, AppCompatTextView textSubTypeYear,
      AppCompatTextView titleNewTrial, AppCompatTextView titleYearTrial, AppCompatTextView tvAdFree,
      AppCompatTextView tvAutoRenew, CountDownSaleOffTextView tvCountDownSaleOff,
      AppCompatTextView tvDayOne, AppCompatTextView tvDayThree, AppCompatTextView tvDayTwo,
      AppCompatTextView tvDesYearTrialExplain, AppCompatTextView tvExtraSession,
      CountDownSaleOffTextView tvFlashSale, AppCompatTextView tvFreeDayPack, TextView tvFreeTrial,
      AppCompatTextView tvGoVip, CountDownSaleOffTextView tvLimitedTime, AppCompatTextView tvPriceMonth,
      CountDownSaleOffTextView tvPriceNew, AppCompatTextView tvPriceOld, AppCompatTextView tvPriceYear,
      AppCompatTextView tvPriceYearSale, AppCompatTextView tvPriceYearTrial, TextView tvPriceYearTrial2,
      AppCompatTextView tvRegular, AppCompatTextView tvRemind, AppCompatTextView tvSaleOffPriceDes,
      AppCompatTextView tvSaleOne, AppCompatTextView tvSaleRate, AppCompatTextView tvSaleTwo,
      AppCompatTextView tvSaveYearSale, TextView tvSeeAllPlans, AppCompatTextView tvSubDayYearTrial,
      AppCompatTextView tvSubPriceMonth, AppCompatTextView tvSubPriceYear,
      AppCompatTextView tvSubPriceYearSale, AppCompatTextView tvSubTypeMonth,
      AppCompatTextView tvSubTypeYearSale, AppCompatTextView tvSubTypeYearTrial,
      AppCompatTextView tvTermOfUse, AppCompatTextView tvTitleDetail,
      AppCompatTextView tvTitleDetailTrial, AppCompatTextView tvTitleMore, AppCompatTextView tvUnlock,
      AppCompatTextView tvValueSale, AppCompatTextView union, AppCompatTextView valueWeek,
      AppCompatTextView valueWeekYear, AppCompatTextView valueYearly,
      ConstraintLayout viewContainerChoosePackVip, ConstraintLayout viewContainerIAP,
      ConstraintLayout viewDetailYearTrial, ConstraintLayout viewExplainDetailYearTrial, View viewLineOne,
      ViewPager2 viewPager, ConstraintLayout viewSaleOffPrice, View viewTopSubYear, ImageView weekSelect,
      ImageView yearSelect) {
    // Java requires the superclass call to come first; ViewDataBinding keeps the component and
    // root here, and _localFieldCount sizes its table of observed local fields, so it must match
    // what the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    // The assignments only copy references into the view tree under _root; no view is created,
    // looked up or checked here, so a null argument would break the non-null contract of its
    // field.
    this.animGoVip = animGoVip;
    this.bgImgViewExplain = bgImgViewExplain;
    this.btnGoVip = btnGoVip;
    this.dotsIndicator = dotsIndicator;
    this.featureStar = featureStar;
    this.groupCenter = groupCenter;
    this.groupTop = groupTop;
    this.iconCrowDetail = iconCrowDetail;
    this.iconCrowDetailThree = iconCrowDetailThree;
    this.imgInfo = imgInfo;
    this.imgStar = imgStar;
    this.imgViewExplain = imgViewExplain;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivRickFree = ivRickFree;
    this.ivSaleOff = ivSaleOff;
    this.ivVipMember = ivVipMember;
    this.ivZeroCost = ivZeroCost;
    this.layoutAbTestUi3dayFree = layoutAbTestUi3dayFree;
    this.layoutDetailYearTrail = layoutDetailYearTrail;
    this.layoutExplainDetailYearTrail = layoutExplainDetailYearTrail;
    this.layoutFeature = layoutFeature;
    this.layoutLock = layoutLock;
    this.layoutNewYearSaleOff = layoutNewYearSaleOff;
    this.layoutNotify = layoutNotify;
    this.layoutPack = layoutPack;
    this.layoutPackNew = layoutPackNew;
    this.layoutRemind = layoutRemind;
    this.layoutStar = layoutStar;
    this.layoutTop = layoutTop;
    this.linearLayoutCompat = linearLayoutCompat;
    this.subMonth = subMonth;
    this.subNewTrial = subNewTrial;
    this.subWeekly = subWeekly;
    this.subYear = subYear;
    this.subYearSale = subYearSale;
    this.subYearTrial = subYearTrial;
    this.switchShowRemind = switchShowRemind;
    this.text1 = text1;
    this.textSubTypeYear = textSubTypeYear;
    this.titleNewTrial = titleNewTrial;
    this.titleYearTrial = titleYearTrial;
    this.tvAdFree = tvAdFree;
    this.tvAutoRenew = tvAutoRenew;
    this.tvCountDownSaleOff = tvCountDownSaleOff;
    this.tvDayOne = tvDayOne;
    this.tvDayThree = tvDayThree;
    this.tvDayTwo = tvDayTwo;
    this.tvDesYearTrialExplain = tvDesYearTrialExplain;
    this.tvExtraSession = tvExtraSession;
    this.tvFlashSale = tvFlashSale;
    this.tvFreeDayPack = tvFreeDayPack;
    this.tvFreeTrial = tvFreeTrial;
    this.tvGoVip = tvGoVip;
    this.tvLimitedTime = tvLimitedTime;
    this.tvPriceMonth = tvPriceMonth;
    this.tvPriceNew = tvPriceNew;
    this.tvPriceOld = tvPriceOld;
    this.tvPriceYear = tvPriceYear;
    this.tvPriceYearSale = tvPriceYearSale;
    this.tvPriceYearTrial = tvPriceYearTrial;
    this.tvPriceYearTrial2 = tvPriceYearTrial2;
    this.tvRegular = tvRegular;
    this.tvRemind = tvRemind;
    this.tvSaleOffPriceDes = tvSaleOffPriceDes;
    this.tvSaleOne = tvSaleOne;
    this.tvSaleRate = tvSaleRate;
    this.tvSaleTwo = tvSaleTwo;
    this.tvSaveYearSale = tvSaveYearSale;
    this.tvSeeAllPlans = tvSeeAllPlans;
    this.tvSubDayYearTrial = tvSubDayYearTrial;
    this.tvSubPriceMonth = tvSubPriceMonth;
    this.tvSubPriceYear = tvSubPriceYear;
    this.tvSubPriceYearSale = tvSubPriceYearSale;
    this.tvSubTypeMonth = tvSubTypeMonth;
    this.tvSubTypeYearSale = tvSubTypeYearSale;
    this.tvSubTypeYearTrial = tvSubTypeYearTrial;
    this.tvTermOfUse = tvTermOfUse;
    this.tvTitleDetail = tvTitleDetail;
    this.tvTitleDetailTrial = tvTitleDetailTrial;
    this.tvTitleMore = tvTitleMore;
    this.tvUnlock = tvUnlock;
    this.tvValueSale = tvValueSale;
    this.union = union;
    this.valueWeek = valueWeek;
    this.valueWeekYear = valueWeekYear;
    this.valueYearly = valueYearly;
    this.viewContainerChoosePackVip = viewContainerChoosePackVip;
    this.viewContainerIAP = viewContainerIAP;
    this.viewDetailYearTrial = viewDetailYearTrial;
    this.viewExplainDetailYearTrial = viewExplainDetailYearTrial;
    this.viewLineOne = viewLineOne;
    this.viewPager = viewPager;
    this.viewSaleOffPrice = viewSaleOffPrice;
    this.viewTopSubYear = viewTopSubYear;
    this.weekSelect = weekSelect;
    this.yearSelect = yearSelect;
  }

  /**
   * Convenience overload that supplies DataBindingUtil's default component, which may be null when
   * none was set, and forwards to the four-argument overload below.
   */
  @NonNull
  public static ActivityIapAbFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root, when non-null, is
    // only used for the layout params given to the inflated top-level view, following
    // LayoutInflater rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecation annotation marks this overload, which takes an explicit component, as
   * discouraged; it does the actual inflation for the three-argument overload above.
   */
  @Deprecated
  @NonNull
  public static ActivityIapAbFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout identified by the integer constant and casts the result
    // to this type; the same constant appears in the other two library calls, and all three must
    // stay identical or inflate and bind would produce bindings for different layouts.
    return ViewDataBinding.<ActivityIapAbFreeTrialBinding>inflateInternal(inflater, 2131558431, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container; the caller
   * must add it to a parent or set it as content.
   */
  @NonNull
  public static ActivityIapAbFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component along to the two-argument overload, which fixes root to null
    // and attachToRoot to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIapAbFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to calling the four-argument overload with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityIapAbFreeTrialBinding>inflateInternal(inflater, 2131558431, null, false, component);
  }

  /**
   * Attaches to a view that already exists instead of inflating; the view must be the root of a
   * tree inflated from the same layout so the library can locate the views for the fields.
   */
  public static ActivityIapAbFreeTrialBinding bind(@NonNull View view) {
    // Uses the default component, then relies on the two-argument overload for the actual binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated like the other overloads that take an explicit component.
   */
  @Deprecated
  public static ActivityIapAbFreeTrialBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with the same layout constant used by inflate,
    // then casts the returned ViewDataBinding down to this type.
    return (ActivityIapAbFreeTrialBinding)bind(component, view, 2131558431);
  }
}

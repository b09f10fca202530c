/*
 * Holds typed references to views in the activity_iap layout, so screen code can reach its text
 * views, image views, layout containers, a switch and a Lottie animation view as fields instead of
 * looking each one up. Instances come only from the static factories: the inflate overloads build
 * a new view tree from R.layout.activity_iap, while bind wraps a tree that already exists.
 * Overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated overloads that take one. The constructor hands the component, root and local
 * field count to ViewDataBinding, then stores each view exactly once.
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

import com.airbnb.lottie.LottieAnimationView;
import com.raltavo.entertainment.freeringtone.R;
import com.tp.inappbilling.utils.CountDownSaleOffTextView;

/**
 * The class is abstract, so it cannot be constructed directly; callers receive an instance typed
 * as this class from the static inflate and bind factories below. Each of those factories resolves
 * to the same layout resource, R.layout.activity_iap.
 */
public abstract class ActivityIapBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animGoVip;

  @NonNull
  public final AppCompatImageView bgImgViewExplain;

  @NonNull
  public final FrameLayout btnGoVip;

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
   * tvCountDownSaleOff is declared as CountDownSaleOffTextView rather than AppCompatTextView, so
   * code using it reaches that class's members without a cast. tvFlashSale, tvLimitedTime and
   * tvPriceNew are declared the same way. Changing any of these types here also means changing the
   * matching constructor parameter.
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
  public final AppCompatTextView tvRegular;

  @NonNull
  public final AppCompatTextView tvRemind;

  @NonNull
  public final AppCompatTextView tvRequestRing;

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

  /**
   * tvTitleChoose is a plain TextView, unlike the neighbouring AppCompatTextView fields. Only
   * TextView members are available on it without a cast.
   */
  @NonNull
  public final TextView tvTitleChoose;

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
   * viewLineOne is typed only as View, so only View-level operations such as visibility or layout
   * changes are available on it without a cast.
   */
  @NonNull
  public final View viewLineOne;

  @NonNull
  public final ConstraintLayout viewSaleOffPrice;

  /**
   * viewTopSubYear is likewise typed only as View, so callers get no widget-specific methods on
   * it.
   */
  @NonNull
  public final View viewTopSubYear;

  /**
   * weekSelect and yearSelect are plain ImageView rather than AppCompatImageView, so only
   * ImageView members apply to them directly.
   */
  @NonNull
  public final ImageView weekSelect;

  @NonNull
  public final ImageView yearSelect;

  /**
   * The first three parameters belong to ViewDataBinding. Every remaining parameter maps to the
   * field of the same name, in field declaration order. The arguments are positional and dozens
   * share the AppCompatTextView or ConstraintLayout type. Swapping two of them would still compile
   * but would wire the wrong view to a field, so any edit here must keep the order in step with
   * the caller.
   */
  public ActivityIapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animGoVip, AppCompatImageView bgImgViewExplain, FrameLayout btnGoVip,
      AppCompatImageView featureStar, FrameLayout groupCenter, FrameLayout groupTop,
      AppCompatImageView iconCrowDetail, AppCompatImageView iconCrowDetailThree,
      AppCompatImageView imgViewExplain, AppCompatImageView ivBackground, AppCompatImageView ivClose,
      AppCompatImageView ivRickFree, AppCompatImageView ivSaleOff, AppCompatImageView ivVipMember,
      AppCompatImageView ivZeroCost, ConstraintLayout layoutAbTestUi3dayFree,
      ConstraintLayout layoutDetailYearTrail, LinearLayoutCompat layoutExplainDetailYearTrail,
      LinearLayout layoutFeature, ConstraintLayout layoutLock, ConstraintLayout layoutNewYearSaleOff,
      ConstraintLayout layoutNotify, ConstraintLayout layoutPack, ConstraintLayout layoutPackNew,
      ConstraintLayout layoutRemind, ConstraintLayout layoutStar, LinearLayoutCompat layoutTop,
      LinearLayoutCompat linearLayoutCompat, ConstraintLayout subMonth,
      ConstraintLayout subNewTrial, ConstraintLayout subWeekly, ConstraintLayout subYear,
      ConstraintLayout subYearSale, ConstraintLayout subYearTrial, SwitchCompat switchShowRemind,
      AppCompatTextView text1, AppCompatTextView textSubTypeYear, AppCompatTextView titleNewTrial,
      AppCompatTextView titleYearTrial, AppCompatTextView tvAdFree, AppCompatTextView tvAutoRenew,
      CountDownSaleOffTextView tvCountDownSaleOff, AppCompatTextView tvDayOne,
      AppCompatTextView tvDayThree, AppCompatTextView tvDayTwo, AppCompatTextView tvDesYearTrialExplain,
      AppCompatTextView tvExtraSession, CountDownSaleOffTextView tvFlashSale,
      AppCompatTextView tvFreeDayPack, AppCompatTextView tvGoVip,
      CountDownSaleOffTextView tvLimitedTime, AppCompatTextView tvPriceMonth,
      CountDownSaleOffTextView tvPriceNew, AppCompatTextView tvPriceOld, AppCompatTextView tvPriceYear,
      AppCompatTextView tvPriceYearSale, AppCompatTextView tvPriceYearTrial,
      AppCompatTextView tvRegular, AppCompatTextView tvRemind, AppCompatTextView tvRequestRing,
      AppCompatTextView tvSaleOffPriceDes, AppCompatTextView tvSaleOne, AppCompatTextView tvSaleRate,
      AppCompatTextView tvSaleTwo, AppCompatTextView tvSaveYearSale,
      AppCompatTextView tvSubDayYearTrial, AppCompatTextView tvSubPriceMonth,
      AppCompatTextView tvSubPriceYear, AppCompatTextView tvSubPriceYearSale,
      AppCompatTextView tvSubTypeMonth, AppCompatTextView tvSubTypeYearSale,
      AppCompatTextView tvSubTypeYearTrial, AppCompatTextView tvTermOfUse, TextView tvTitleChoose,
      AppCompatTextView tvTitleDetail, AppCompatTextView tvTitleDetailTrial,
      AppCompatTextView tvTitleMore, AppCompatTextView tvUnlock, AppCompatTextView tvValueSale,
      AppCompatTextView union, AppCompatTextView valueWeek, AppCompatTextView valueWeekYear,
      AppCompatTextView valueYearly, ConstraintLayout viewContainerChoosePackVip,
      ConstraintLayout viewContainerIAP, ConstraintLayout viewDetailYearTrial,
      ConstraintLayout viewExplainDetailYearTrial, View viewLineOne, ConstraintLayout viewSaleOffPrice,
      View viewTopSubYear, ImageView weekSelect, ImageView yearSelect) {
    // Java requires the superclass call to come first. It hands the binding component and root
    // view to ViewDataBinding. _localFieldCount tells the base class how many observable local
    // fields it must track for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    // These statements copy each view reference into its final field. A final field has to be
    // assigned exactly once before the constructor returns, or compilation fails. Adding a view
    // therefore means adding a field, a constructor parameter and an assignment here.
    this.animGoVip = animGoVip;
    this.bgImgViewExplain = bgImgViewExplain;
    this.btnGoVip = btnGoVip;
    this.featureStar = featureStar;
    this.groupCenter = groupCenter;
    this.groupTop = groupTop;
    this.iconCrowDetail = iconCrowDetail;
    this.iconCrowDetailThree = iconCrowDetailThree;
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
    this.tvGoVip = tvGoVip;
    this.tvLimitedTime = tvLimitedTime;
    this.tvPriceMonth = tvPriceMonth;
    this.tvPriceNew = tvPriceNew;
    this.tvPriceOld = tvPriceOld;
    this.tvPriceYear = tvPriceYear;
    this.tvPriceYearSale = tvPriceYearSale;
    this.tvPriceYearTrial = tvPriceYearTrial;
    this.tvRegular = tvRegular;
    this.tvRemind = tvRemind;
    this.tvRequestRing = tvRequestRing;
    this.tvSaleOffPriceDes = tvSaleOffPriceDes;
    this.tvSaleOne = tvSaleOne;
    this.tvSaleRate = tvSaleRate;
    this.tvSaleTwo = tvSaleTwo;
    this.tvSaveYearSale = tvSaveYearSale;
    this.tvSubDayYearTrial = tvSubDayYearTrial;
    this.tvSubPriceMonth = tvSubPriceMonth;
    this.tvSubPriceYear = tvSubPriceYear;
    this.tvSubPriceYearSale = tvSubPriceYearSale;
    this.tvSubTypeMonth = tvSubTypeMonth;
    this.tvSubTypeYearSale = tvSubTypeYearSale;
    this.tvSubTypeYearTrial = tvSubTypeYearTrial;
    this.tvTermOfUse = tvTermOfUse;
    this.tvTitleChoose = tvTitleChoose;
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
    this.viewSaleOffPrice = viewSaleOffPrice;
    this.viewTopSubYear = viewTopSubYear;
    this.weekSelect = weekSelect;
    this.yearSelect = yearSelect;
  }

  /**
   * Traced path: this overload calls inflate(inflater, defaultComponent), which then calls
   * inflateInternal(inflater, R.layout.activity_iap, null, false, component). The result is a
   * detached tree whose root the caller must place itself.
   */
  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the layout parameters for the inflated tree, and with attachToRoot true the tree
   * is also added to root. The default component is filled in before forwarding to the
   * four-argument overload.
   */
  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIapBinding>inflateInternal(inflater, R.layout.activity_iap, root, attachToRoot, component);
  }

  /**
   * Unlike inflate, this creates no views. It binds to a hierarchy that has already been inflated
   * from activity_iap, using the default component.
   */
  public static ActivityIapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind call receives the layout id, and its result is cast to this class. The cast
   * relies on that call returning a binding created for R.layout.activity_iap.
   */
  @Deprecated
  public static ActivityIapBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIapBinding)bind(component, view, R.layout.activity_iap);
  }

  /**
   * The null parent and false attachToRoot give a detached root with no parent layout parameters.
   * The other short inflate overload uses this path too.
   */
  @Deprecated
  @NonNull
  public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIapBinding>inflateInternal(inflater, R.layout.activity_iap, null, false, component);
  }
}

/*
 * Holds typed references to 36 views of one layout and provides static factories that inflate or
 * bind that layout. Callers get an instance from inflate or bind. The overloads without a
 * component argument supply DataBindingUtil.getDefaultComponent() and forward to the variants that
 * call ViewDataBinding with the layout resource id. Every field is final and set once by the
 * constructor, so later code changes visibility, text or listeners through these references
 * instead of looking views up again. A subclass finds the views and passes them to the constructor
 * in parameter order.
 */
package com.tp.inappbilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewIapPurchaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout btnStartTrial;

    /**
     * ConstraintLayout Group: a visibility change on a group is applied to every view it
     * references, so the views inside change together.
     */
    @NonNull
    public final Group groupNoel;

    @NonNull
    public final Group groupSaleOff;

    /**
     * Typed as a plain View, unlike guideline2, so only View methods are available on it. The same
     * holds for guideline3.
     */
    @NonNull
    public final View guideline1;

    /**
     * A ConstraintLayout Guideline, which positions its siblings through constraints and draws
     * nothing itself.
     */
    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final View guideline3;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivNoel;

    @NonNull
    public final LinearLayout layoutFeature;

    /**
     * A plain ImageView rather than a compound button, so it keeps no checked state of its own.
     * The same holds for rdbYear.
     */
    @NonNull
    public final ImageView rdbMonth;

    @NonNull
    public final ImageView rdbYear;

    @NonNull
    public final AppCompatTextView text1;

    @NonNull
    public final AppCompatTextView tvAdFree;

    @NonNull
    public final AppCompatTextView tvAutoRenew;

    @NonNull
    public final AppCompatTextView tvChoosePlan;

    @NonNull
    public final AppCompatTextView tvHeaderMonth;

    @NonNull
    public final AppCompatTextView tvHeaderYear;

    @NonNull
    public final AppCompatTextView tvMonthly;

    @NonNull
    public final AppCompatTextView tvMonthlyPrice;

    @NonNull
    public final AppCompatTextView tvNoel;

    @NonNull
    public final AppCompatTextView tvRegular;

    @NonNull
    public final AppCompatTextView tvSaleOffCountdown;

    @NonNull
    public final AppCompatTextView tvSaleOffCountdownPrefix;

    @NonNull
    public final AppCompatTextView tvSaleOffPrice;

    @NonNull
    public final AppCompatTextView tvSaleRate;

    @NonNull
    public final AppCompatTextView tvTermOfUse;

    @NonNull
    public final AppCompatTextView tvUnlock;

    @NonNull
    public final AppCompatTextView tvYearSave;

    @NonNull
    public final AppCompatTextView tvYearly;

    @NonNull
    public final AppCompatTextView tvYearlyPrice;

    /**
     * Plain View references, so only View methods such as visibility and background apply to them.
     */
    @NonNull
    public final View viewBlack;

    @NonNull
    public final View viewBlackYear;

    /**
     * The four ConstraintLayout fields are containers whose children are placed by constraints, so
     * hiding one hides everything inside it.
     */
    @NonNull
    public final ConstraintLayout viewContainerIAP;

    @NonNull
    public final ConstraintLayout viewMonth;

    @NonNull
    public final ConstraintLayout viewSaleOffPrice;

    @NonNull
    public final ConstraintLayout viewYear;

    /**
     * Parameters are ordered by field name, and the subclass must pass views in this exact order.
     * Many parameters share the type AppCompatTextView, so swapping two of them still compiles but
     * silently stores the wrong views in those fields.
     */
    public ViewIapPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnStartTrial, Group groupNoel, Group groupSaleOff, View guideline1, Guideline guideline2, View guideline3, AppCompatImageView ivClose, AppCompatImageView ivNoel, LinearLayout layoutFeature, ImageView rdbMonth, ImageView rdbYear, AppCompatTextView text1, AppCompatTextView tvAdFree, AppCompatTextView tvAutoRenew, AppCompatTextView tvChoosePlan, AppCompatTextView tvHeaderMonth, AppCompatTextView tvHeaderYear, AppCompatTextView tvMonthly, AppCompatTextView tvMonthlyPrice, AppCompatTextView tvNoel, AppCompatTextView tvRegular, AppCompatTextView tvSaleOffCountdown, AppCompatTextView tvSaleOffCountdownPrefix, AppCompatTextView tvSaleOffPrice, AppCompatTextView tvSaleRate, AppCompatTextView tvTermOfUse, AppCompatTextView tvUnlock, AppCompatTextView tvYearSave, AppCompatTextView tvYearly, AppCompatTextView tvYearlyPrice, View viewBlack, View viewBlackYear, ConstraintLayout viewContainerIAP, ConstraintLayout viewMonth, ConstraintLayout viewSaleOffPrice, ConstraintLayout viewYear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnStartTrial = btnStartTrial;
        this.groupNoel = groupNoel;
        this.groupSaleOff = groupSaleOff;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.ivClose = ivClose;
        this.ivNoel = ivNoel;
        this.layoutFeature = layoutFeature;
        this.rdbMonth = rdbMonth;
        this.rdbYear = rdbYear;
        this.text1 = text1;
        this.tvAdFree = tvAdFree;
        this.tvAutoRenew = tvAutoRenew;
        this.tvChoosePlan = tvChoosePlan;
        this.tvHeaderMonth = tvHeaderMonth;
        this.tvHeaderYear = tvHeaderYear;
        this.tvMonthly = tvMonthly;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.tvNoel = tvNoel;
        this.tvRegular = tvRegular;
        this.tvSaleOffCountdown = tvSaleOffCountdown;
        this.tvSaleOffCountdownPrefix = tvSaleOffCountdownPrefix;
        this.tvSaleOffPrice = tvSaleOffPrice;
        this.tvSaleRate = tvSaleRate;
        this.tvTermOfUse = tvTermOfUse;
        this.tvUnlock = tvUnlock;
        this.tvYearSave = tvYearSave;
        this.tvYearly = tvYearly;
        this.tvYearlyPrice = tvYearlyPrice;
        this.viewBlack = viewBlack;
        this.viewBlackYear = viewBlackYear;
        this.viewContainerIAP = viewContainerIAP;
        this.viewMonth = viewMonth;
        this.viewSaleOffPrice = viewSaleOffPrice;
        this.viewYear = viewYear;
    }

  /**
   * Forwards to the two-argument component overload, which inflates with no parent and without
   * attaching.
   */
  @NonNull
  public static ViewIapPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

    /**
     * Lets the caller give a parent for layout parameters and choose whether the new tree is
     * attached to it.
     */
    @NonNull
    public static ViewIapPurchaseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewIapPurchaseBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses the same layout id as both bind overloads; data binding resolves the concrete
        // binding class from it.
        return ViewDataBinding.<ViewIapPurchaseBinding>inflateInternal(inflater, 2131558676, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ViewIapPurchaseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ViewIapPurchaseBinding>inflateInternal(inflater, 2131558676, null, false, component);
    }

  /**
   * Wraps an already inflated view instead of creating a new one.
   */
  public static ViewIapPurchaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewIapPurchaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from this layout, since the binding class is
    // chosen by the id passed here.
    return (ViewIapPurchaseBinding)ViewDataBinding.bind(component, view, 2131558676);
  }
}

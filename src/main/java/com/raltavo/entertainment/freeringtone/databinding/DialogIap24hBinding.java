/*
 * Holds typed, non-null references to each view with an id in one dialog layout, and offers the
 * static entry points that produce such a holder. The inflate overloads build the view tree from
 * the layout and wrap it, while the bind overloads wrap a tree that already exists. Each path goes
 * through the data binding library with the same layout constant. A concrete subclass decides
 * which view fills which field, so the constructor's argument order must match what that subclass
 * passes.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Abstract, so instances come only from a subclass that knows the view slots; callers reach them
 * through inflate or bind.
 */
public abstract class DialogIap24hBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final AppCompatImageView appCompatImageView;

    @NonNull
    public final AppCompatImageView appCompatImageView2;

    @NonNull
    public final AppCompatImageView appCompatImageView3;

    @NonNull
    public final AppCompatImageView appCompatImageView9;

    @NonNull
    public final AppCompatTextView appCompatTextView;

    @NonNull
    public final AppCompatTextView appCompatTextView2;

    @NonNull
    public final AppCompatTextView appCompatTextView9;

    @NonNull
    public final AppCompatImageView bgImgViewExplain;

    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final TextView btnContinue;

    @NonNull
    public final TextView btnGetStarted;

    /**
     * Declared as a LinearLayout, unlike the other btn fields, which are TextView or
     * AppCompatImageView, so TextView methods are not available on it.
     */
    @NonNull
    public final LinearLayout btnGoVip;

    @NonNull
    public final TextView btnWatchAds;

    /**
     * The layout's root container; the subclass fills it from slot 0 of the bindings array and
     * clears its tag.
     */
    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final TextView dialogConfirmTitle;

    @NonNull
    public final AppCompatImageView imgSad;

    @NonNull
    public final AppCompatImageView imgTop;

    @NonNull
    public final AppCompatImageView imgViewExplain;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final ConstraintLayout layoutLock;

    @NonNull
    public final ConstraintLayout layoutNotify;

    @NonNull
    public final ConstraintLayout layoutStar;

    /**
     * Declared as a ShapeableImageView despite its name, while materialCardView2 is a
     * MaterialCardView; code that treats it as a card must not cast it to MaterialCardView.
     */
    @NonNull
    public final ShapeableImageView materialCardView;

    @NonNull
    public final MaterialCardView materialCardView2;

    @NonNull
    public final AppCompatImageView process1;

    @NonNull
    public final AppCompatImageView process2;

    @NonNull
    public final AppCompatImageView process3;

    @NonNull
    public final ShapeableImageView shapeableImageView2;

    @NonNull
    public final ShapeableImageView shapeableImageView4;

    @NonNull
    public final AppCompatTextView tvAutoRenew;

    @NonNull
    public final AppCompatTextView tvDayOne;

    @NonNull
    public final AppCompatTextView tvDayThree;

    @NonNull
    public final AppCompatTextView tvDayTwo;

    @NonNull
    public final AppCompatTextView tvDesYearTrial;

    @NonNull
    public final AppCompatTextView tvGoVip;

    @NonNull
    public final AppCompatTextView tvTermOfUse;

    @NonNull
    public final AppCompatTextView tvTitleDetailTrial;

    @NonNull
    public final TextView txtCancel;

    @NonNull
    public final AppCompatTextView txtContentWatchAds;

    @NonNull
    public final AppCompatTextView txtSad;

    @NonNull
    public final TextView txtSadContinue;

    /**
     * Typed as a plain View, like viewLineOne, so only base View methods are available without a
     * cast.
     */
    @NonNull
    public final View viewBg;

    @NonNull
    public final ConstraintLayout viewBgLoadAds;

    @NonNull
    public final ConstraintLayout viewCancelIAP;

    @NonNull
    public final ConstraintLayout viewContainerIAP;

    @NonNull
    public final ConstraintLayout viewDetailYearTrial;

    @NonNull
    public final View viewLineOne;

    @NonNull
    public final ConstraintLayout viewProcessWatchAds;

    @NonNull
    public final ConstraintLayout viewSuccessIAP;

    /**
     * Receives each view already cast to its declared type, in exactly this parameter order.
     * Swapping two parameters of the same type, such as the many AppCompatTextView ones, still
     * compiles but wires the wrong view to a field. The subclass passes 0 for _localFieldCount.
     */
    public DialogIap24hBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LottieAnimationView animationView, AppCompatImageView appCompatImageView,
        AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3,
        AppCompatImageView appCompatImageView9, AppCompatTextView appCompatTextView,
        AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView9,
        AppCompatImageView bgImgViewExplain, AppCompatImageView btnClose, TextView btnContinue,
        TextView btnGetStarted, LinearLayout btnGoVip, TextView btnWatchAds,
        ConstraintLayout constraint, TextView dialogConfirmTitle, AppCompatImageView imgSad,
        AppCompatImageView imgTop, AppCompatImageView imgViewExplain, AppCompatImageView ivClose,
        ConstraintLayout layoutLock, ConstraintLayout layoutNotify, ConstraintLayout layoutStar,
        ShapeableImageView materialCardView, MaterialCardView materialCardView2,
        AppCompatImageView process1, AppCompatImageView process2, AppCompatImageView process3,
        ShapeableImageView shapeableImageView2, ShapeableImageView shapeableImageView4,
        AppCompatTextView tvAutoRenew, AppCompatTextView tvDayOne, AppCompatTextView tvDayThree,
        AppCompatTextView tvDayTwo, AppCompatTextView tvDesYearTrial, AppCompatTextView tvGoVip,
        AppCompatTextView tvTermOfUse, AppCompatTextView tvTitleDetailTrial, TextView txtCancel,
        AppCompatTextView txtContentWatchAds, AppCompatTextView txtSad, TextView txtSadContinue,
        View viewBg, ConstraintLayout viewBgLoadAds, ConstraintLayout viewCancelIAP,
        ConstraintLayout viewContainerIAP, ConstraintLayout viewDetailYearTrial, View viewLineOne,
        ConstraintLayout viewProcessWatchAds, ConstraintLayout viewSuccessIAP) {
        // The base class must be set up first. The assignments below only store the references and
        // do no lookup, so a null argument would silently break the @NonNull promise on that
        // field.
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.appCompatImageView = appCompatImageView;
        this.appCompatImageView2 = appCompatImageView2;
        this.appCompatImageView3 = appCompatImageView3;
        this.appCompatImageView9 = appCompatImageView9;
        this.appCompatTextView = appCompatTextView;
        this.appCompatTextView2 = appCompatTextView2;
        this.appCompatTextView9 = appCompatTextView9;
        this.bgImgViewExplain = bgImgViewExplain;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.btnGetStarted = btnGetStarted;
        this.btnGoVip = btnGoVip;
        this.btnWatchAds = btnWatchAds;
        this.constraint = constraint;
        this.dialogConfirmTitle = dialogConfirmTitle;
        this.imgSad = imgSad;
        this.imgTop = imgTop;
        this.imgViewExplain = imgViewExplain;
        this.ivClose = ivClose;
        this.layoutLock = layoutLock;
        this.layoutNotify = layoutNotify;
        this.layoutStar = layoutStar;
        this.materialCardView = materialCardView;
        this.materialCardView2 = materialCardView2;
        this.process1 = process1;
        this.process2 = process2;
        this.process3 = process3;
        this.shapeableImageView2 = shapeableImageView2;
        this.shapeableImageView4 = shapeableImageView4;
        this.tvAutoRenew = tvAutoRenew;
        this.tvDayOne = tvDayOne;
        this.tvDayThree = tvDayThree;
        this.tvDayTwo = tvDayTwo;
        this.tvDesYearTrial = tvDesYearTrial;
        this.tvGoVip = tvGoVip;
        this.tvTermOfUse = tvTermOfUse;
        this.tvTitleDetailTrial = tvTitleDetailTrial;
        this.txtCancel = txtCancel;
        this.txtContentWatchAds = txtContentWatchAds;
        this.txtSad = txtSad;
        this.txtSadContinue = txtSadContinue;
        this.viewBg = viewBg;
        this.viewBgLoadAds = viewBgLoadAds;
        this.viewCancelIAP = viewCancelIAP;
        this.viewContainerIAP = viewContainerIAP;
        this.viewDetailYearTrial = viewDetailYearTrial;
        this.viewLineOne = viewLineOne;
        this.viewProcessWatchAds = viewProcessWatchAds;
        this.viewSuccessIAP = viewSuccessIAP;
    }

    /**
     * Common entry point that supplies the default binding component from DataBindingUtil, so
     * callers need not pass one.
     */
    @NonNull
    public static DialogIap24hBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogIap24hBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout named by the constant shared with every other factory here. When
        // attachToRoot is true the new tree is added to root; otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<DialogIap24hBinding>inflateInternal(inflater, 2131558481, root, attachToRoot, component);
    }

    /**
     * Suited to a view with no parent yet: there is no root, so the tree is created detached and
     * without parent-derived layout parameters.
     */
    @NonNull
    public static DialogIap24hBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogIap24hBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passing null and false means the caller must add getRoot() to a window or parent itself.
        return ViewDataBinding.<DialogIap24hBinding>inflateInternal(inflater, 2131558481, null, false, component);
    }

    /**
     * Wraps an existing view tree instead of inflating one; view should be the root inflated from
     * this layout.
     */
    public static DialogIap24hBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogIap24hBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout constant as the inflate paths; the cast relies on the library
        // returning a binding created for that layout.
        return (DialogIap24hBinding)bind(component, view, 2131558481);
    }
}

/*
 * Abstract binding type for dialog_premium_ringtones that exposes eight fields: seven views and
 * layoutAds, the binding of an included layout. Static factories build the binding through
 * ViewDataBinding, inflating the layout with inflateInternal or mapping an existing root with
 * bind, and cast the result to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() into the deprecated overloads that take one. A generated
 * subclass finds the views, including the included binding, and hands them to the constructor in
 * parameter order.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogPremiumRingtonesBinding extends ViewDataBinding {

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animGoVip;
    @NonNull
    public final android.widget.ImageView btnClose;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnPurchaseVIP;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgCrown;
    /**
     * The included layout's views are reached through this binding's own fields, not directly from
     * here.
     */
    @NonNull
    public final com.raltavo.entertainment.freeringtone.databinding.LayoutAdsBinding layoutAds;
    @NonNull
    public final android.widget.FrameLayout rootViewBanner;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleDialog;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtDescription;

    /**
     * Three AppCompatTextView parameters are interchangeable by type, so swapping them compiles
     * but assigns the views to the wrong fields.
     */
    public DialogPremiumRingtonesBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.airbnb.lottie.LottieAnimationView animGoVip
            , android.widget.ImageView btnClose
            , androidx.appcompat.widget.AppCompatTextView btnPurchaseVIP
            , androidx.appcompat.widget.AppCompatImageView imgCrown
            , com.raltavo.entertainment.freeringtone.databinding.LayoutAdsBinding layoutAds
            , android.widget.FrameLayout rootViewBanner
            , androidx.appcompat.widget.AppCompatTextView titleDialog
            , androidx.appcompat.widget.AppCompatTextView txtDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animGoVip = animGoVip;
        this.btnClose = btnClose;
        this.btnPurchaseVIP = btnPurchaseVIP;
        this.imgCrown = imgCrown;
        this.layoutAds = layoutAds;
        this.rootViewBanner = rootViewBanner;
        this.titleDialog = titleDialog;
        this.txtDescription = txtDescription;
    }

    @Deprecated
    public static DialogPremiumRingtonesBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Maps root against dialog_premium_ringtones; the cast assumes root was inflated from that
        // layout.
        return (DialogPremiumRingtonesBinding) bind(bindingComponent, root, R.layout.dialog_premium_ringtones);
    }

    @NonNull
    public static DialogPremiumRingtonesBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, so the view is inflated with no parent and is not
        // attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPremiumRingtonesBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and keeps the caller's parent and attach choice.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPremiumRingtonesBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; the binding is returned
        // either way.
        return (DialogPremiumRingtonesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_premium_ringtones, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogPremiumRingtonesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false applies no parent layout params, and the caller
        // must add the returned root itself.
        return (DialogPremiumRingtonesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_premium_ringtones, null, false, component);
    }

    public static DialogPremiumRingtonesBinding bind(@NonNull View root) {
        // Same as the deprecated overload, with the default component filled in.
        return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Abstract binding type for dialog_loading_ads that exposes the layout's three named views as
 * final fields and offers static factories to inflate the layout or map an already inflated view.
 * Every factory ends in ViewDataBinding, either inflateInternal for new views or bind for existing
 * ones, and casts the result to this type. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogLoadingAdsBinding extends ViewDataBinding {

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.TextView dialogConfirmTitle;
    @NonNull
    public final android.view.View viewBg;

    /**
     * Generated subclasses call this with views already found in the layout; _localFieldCount is
     * how many observable fields the subclass watches.
     */
    public DialogLoadingAdsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.airbnb.lottie.LottieAnimationView animationView
            , android.widget.TextView dialogConfirmTitle
            , android.view.View viewBg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.dialogConfirmTitle = dialogConfirmTitle;
        this.viewBg = viewBg;
    }

    @Deprecated
    public static DialogLoadingAdsBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Maps root against dialog_loading_ads; the cast assumes root was inflated from that
        // layout.
        return (DialogLoadingAdsBinding) bind(bindingComponent, root, R.layout.dialog_loading_ads);
    }

    @NonNull
    public static DialogLoadingAdsBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, so the view is inflated with no parent and is not
        // attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLoadingAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogLoadingAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; the binding is returned
        // either way.
        return (DialogLoadingAdsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_loading_ads, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogLoadingAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false means no parent layout params are applied and the
        // caller must add the returned root view itself.
        return (DialogLoadingAdsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_loading_ads, null, false, component);
    }

    public static DialogLoadingAdsBinding bind(@NonNull View root) {
        // Same as the deprecated overload, with the default component filled in.
        return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

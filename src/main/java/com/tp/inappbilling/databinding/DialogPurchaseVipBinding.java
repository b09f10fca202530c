/*
 * Holds typed, non-null references to nine views of one dialog layout and offers static factories
 * that produce them. Every inflate overload ends in ViewDataBinding.inflateInternal, and every
 * bind overload ends in ViewDataBinding.bind, all with the same layout resource id. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent() and forward to the
 * variant that takes one. The fields are final and set once by the constructor, which a subclass
 * calls with the views it has already found.
 */
package com.tp.inappbilling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DialogPurchaseVipBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView btnReward;

    @NonNull
    public final AppCompatTextView btnVip;

    @NonNull
    public final AppCompatTextView btnVip3;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView imgClose;

    @NonNull
    public final AppCompatTextView labelDialog;

    @NonNull
    public final ProgressBar loadingChangeUI;

    @NonNull
    public final AppCompatTextView titleDialog;

    @NonNull
    public final AppCompatTextView tvCounting;

    /**
     * The superclass receives the binding component, root and observable-field count. Every view
     * parameter that follows is copied unchanged into the field of the same name, so the caller's
     * argument order decides which view each field holds.
     */
    public DialogPurchaseVipBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView btnReward, AppCompatTextView btnVip, AppCompatTextView btnVip3, AppCompatImageView image, AppCompatImageView imgClose, AppCompatTextView labelDialog, ProgressBar loadingChangeUI, AppCompatTextView titleDialog, AppCompatTextView tvCounting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReward = btnReward;
        this.btnVip = btnVip;
        this.btnVip3 = btnVip3;
        this.image = image;
        this.imgClose = imgClose;
        this.labelDialog = labelDialog;
        this.loadingChangeUI = loadingChangeUI;
        this.titleDialog = titleDialog;
        this.tvCounting = tvCounting;
    }

  /**
   * Forwards to the two-argument component overload, which inflates with no parent and does not
   * attach.
   */
  @NonNull
  public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

    /**
     * Same path as above, but lets the caller give a parent for layout parameters and choose
     * whether to attach to it.
     */
    @NonNull
    public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses the same layout id as both bind overloads; data binding picks the concrete binding
        // class from that id.
        return ViewDataBinding.<DialogPurchaseVipBinding>inflateInternal(inflater, 2131558483, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogPurchaseVipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<DialogPurchaseVipBinding>inflateInternal(inflater, 2131558483, null, false, component);
    }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static DialogPurchaseVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPurchaseVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only succeeds if the view came from this same layout, because ViewDataBinding.bind
    // chooses the binding class by the layout id passed here.
    return (DialogPurchaseVipBinding)ViewDataBinding.bind(component, view, 2131558483);
  }
}

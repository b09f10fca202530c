/*
 * Abstract binding type for dialog_more_app whose seven final fields expose the layout's parts,
 * one of which, containerNative, is the binding of an included layout rather than a plain view.
 * Static factories either inflate dialog_more_app through ViewDataBinding.inflateInternal or map
 * an existing root through ViewDataBinding.bind, and cast the result to this type. Overloads
 * without a component argument supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads that take one. Subclasses locate the views and pass them into the
 * constructor.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogMoreAppBinding extends ViewDataBinding {

    /**
     * The included layout's own views are reached through this binding's fields, not through
     * fields here.
     */
    @NonNull
    public final ItemNativeAdExitDialogBinding containerNative;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView description2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView dialogConfirmBtnNo;
    @NonNull
    public final com.google.android.material.button.MaterialButton dialogConfirmBtnYes;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycleMoreApp;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title2;

    /**
     * Fields are assigned in parameter order; four parameters share the AppCompatTextView type, so
     * swapping two of them compiles but wires the wrong views.
     */
    public DialogMoreAppBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ItemNativeAdExitDialogBinding containerNative
            , androidx.appcompat.widget.AppCompatTextView description2
            , androidx.appcompat.widget.AppCompatTextView dialogConfirmBtnNo
            , com.google.android.material.button.MaterialButton dialogConfirmBtnYes
            , androidx.recyclerview.widget.RecyclerView recycleMoreApp
            , androidx.appcompat.widget.AppCompatTextView title1
            , androidx.appcompat.widget.AppCompatTextView title2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerNative = containerNative;
        this.description2 = description2;
        this.dialogConfirmBtnNo = dialogConfirmBtnNo;
        this.dialogConfirmBtnYes = dialogConfirmBtnYes;
        this.recycleMoreApp = recycleMoreApp;
        this.title1 = title1;
        this.title2 = title2;
    }

    @Deprecated
    public static DialogMoreAppBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Maps root against dialog_more_app; the cast assumes root came from that layout.
        return (DialogMoreAppBinding) bind(bindingComponent, root, R.layout.dialog_more_app);
    }

    @NonNull
    public static DialogMoreAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, so the view is inflated with no parent and is not
        // attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogMoreAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogMoreAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; the binding is returned in
        // both cases.
        return (DialogMoreAppBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_more_app, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogMoreAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false applies no parent layout params, so the caller
        // must add the returned root itself.
        return (DialogMoreAppBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_more_app, null, false, component);
    }

    public static DialogMoreAppBinding bind(@NonNull View root) {
        // Same as the deprecated overload, with the default component filled in.
        return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

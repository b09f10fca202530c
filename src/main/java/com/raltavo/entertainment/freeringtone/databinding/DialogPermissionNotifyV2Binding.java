/*
 * Abstract binding type for dialog_permission_notify_v2 that exposes five views: four TextViews
 * and an AppCompatImageView. Static factories create or map the binding through ViewDataBinding,
 * inflating the layout via inflateInternal or mapping an existing root via bind, and cast the
 * result to this type. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one. A
 * generated subclass locates the views and passes them to the constructor in a fixed order.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogPermissionNotifyV2Binding extends ViewDataBinding {

    @NonNull
    public final TextView btnAllowV2;
    @NonNull
    public final TextView btnLater;
    @NonNull
    public final TextView contentPermission;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconPermission;
    @NonNull
    public final TextView titlePermission;

    /**
     * Four parameters share the TextView type, so their order alone decides which view lands in
     * which field.
     */
    public DialogPermissionNotifyV2Binding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView btnAllowV2
            , TextView btnLater
            , TextView contentPermission
            , androidx.appcompat.widget.AppCompatImageView iconPermission
            , TextView titlePermission) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAllowV2 = btnAllowV2;
        this.btnLater = btnLater;
        this.contentPermission = contentPermission;
        this.iconPermission = iconPermission;
        this.titlePermission = titlePermission;
    }

    @Deprecated
    public static DialogPermissionNotifyV2Binding bind(@NonNull View root, @Nullable Object bindingComponent) {
        // Maps root against dialog_permission_notify_v2; the cast assumes root was inflated from
        // that layout.
        return (DialogPermissionNotifyV2Binding) bind(bindingComponent, root, R.layout.dialog_permission_notify_v2);
    }

    @NonNull
    public static DialogPermissionNotifyV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the component overload, which inflates with no parent and does not attach.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPermissionNotifyV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogPermissionNotifyV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; the binding is returned either
        // way.
        return (DialogPermissionNotifyV2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_permission_notify_v2, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogPermissionNotifyV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false applies no parent layout params, and the caller
        // must add the returned root itself.
        return (DialogPermissionNotifyV2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_permission_notify_v2, null, false, component);
    }

    public static DialogPermissionNotifyV2Binding bind(@NonNull View root) {
        // Same as the deprecated overload, with the default component filled in.
        return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

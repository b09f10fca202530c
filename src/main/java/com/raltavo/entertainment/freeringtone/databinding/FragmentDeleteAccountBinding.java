package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base class for the delete account screen's layout. It has no variables, so every field is a plain view.
 */
public abstract class FragmentDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvGoToWebsite;

  @NonNull
  public final TextView txtDeleteAccount;

  @NonNull
  public final TextView txtPolicyDelete;

  /**
   * Parameters follow the Impl's slots 1 to 7 in order. Reordering either side puts the wrong view
   * in a field or fails a cast.
   */
  public FragmentDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, CheckBox checkbox, ProgressBar progressLoading, TextView titleTv, TextView tvGoToWebsite, TextView txtDeleteAccount, TextView txtPolicyDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.checkbox = checkbox;
    this.progressLoading = progressLoading;
    this.titleTv = titleTv;
    this.tvGoToWebsite = tvGoToWebsite;
    this.txtDeleteAccount = txtDeleteAccount;
    this.txtPolicyDelete = txtPolicyDelete;
  }

  /**
   * With attachToRoot true the inflated view is added to root. With a null root, the XML root's
   * layout params are dropped.
   */
  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an inflated fragment_delete_account.
   */
  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as Object. The others pass DataBindingUtil's
   * default component.
   */
  @Deprecated
  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeleteAccountBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_delete_account, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDeleteAccountBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_delete_account, null, false, component);
  }

  @Deprecated
  public static FragmentDeleteAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDeleteAccountBinding)bind(component, view, com.raltavo.entertainment.freeringtone.R.layout.fragment_delete_account);
  }
}

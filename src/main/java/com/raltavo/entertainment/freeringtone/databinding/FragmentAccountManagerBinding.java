package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base class for the account manager screen's layout. It has no variables, so every field is a plain view.
 */
public abstract class FragmentAccountManagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout linearVip;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView txtDeleteAccount;

  @NonNull
  public final TextView txtDeleteDataAccount;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtExpirationDate;

  @NonNull
  public final TextView txtOrderId;

  @NonNull
  public final TextView txtPackageVip;

  @NonNull
  public final TextView txtRegistrationDate;

  @NonNull
  public final TextView txtUserName;

  /**
   * Twelve views in alphabetical order of field name. A subclass supplies them by position, so
   * this order is part of its contract.
   */
  public FragmentAccountManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout linearVip, ImageView profilePic, TextView tvLogout, TextView txtDeleteAccount, TextView txtDeleteDataAccount, TextView txtEmail, TextView txtExpirationDate, TextView txtOrderId, TextView txtPackageVip, TextView txtRegistrationDate, TextView txtUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.linearVip = linearVip;
    this.profilePic = profilePic;
    this.tvLogout = tvLogout;
    this.txtDeleteAccount = txtDeleteAccount;
    this.txtDeleteDataAccount = txtDeleteDataAccount;
    this.txtEmail = txtEmail;
    this.txtExpirationDate = txtExpirationDate;
    this.txtOrderId = txtOrderId;
    this.txtPackageVip = txtPackageVip;
    this.txtRegistrationDate = txtRegistrationDate;
    this.txtUserName = txtUserName;
  }

  /**
   * Uses the default component. With a null root, attachToRoot has no effect.
   */
  @NonNull
  public static FragmentAccountManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so layout attributes on the root element are
   * dropped.
   */
  @NonNull
  public static FragmentAccountManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root view of a fragment_account_manager layout, since that layout id is passed on
   * with it.
   */
  @NonNull
  public static FragmentAccountManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The three-argument inflate routes here with the default component. Other callers may pass
   * their own component, or null.
   */
  @Deprecated
  @NonNull
  public static FragmentAccountManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountManagerBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_account_manager, root, attachToRoot, component);
  }

  /**
   * This is the target of the single-argument inflate. root is null and attachToRoot is false.
   */
  @Deprecated
  @NonNull
  public static FragmentAccountManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountManagerBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_account_manager, null, false, component);
  }

  /**
   * This is the target of bind(View). The cast assumes the view belongs to
   * fragment_account_manager.
   */
  @Deprecated
  public static FragmentAccountManagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAccountManagerBinding)bind(component, view, com.raltavo.entertainment.freeringtone.R.layout.fragment_account_manager);
  }
}

/*
 * Declares the typed view holder for the settings screen, with one final field per widget that has
 * an id: mostly LinearLayout and text views, a SwitchMaterial, a RecyclerView and a plain View. It
 * has no included layouts, so unlike the search binding it holds no nested bindings. A subclass
 * supplies the cast views to the constructor, which stores them. The static inflate and bind
 * helpers route through ViewDataBinding with this layout's id and the default
 * DataBindingComponent.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accountManager;

  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout constraintSetting;

  @NonNull
  public final LinearLayout faq;

  /**
   * The binding assigns no adapter or layout manager to this RecyclerView; the caller must set
   * both.
   */
  @NonNull
  public final RecyclerView gvMoreApp;

  @NonNull
  public final ImageView imgLoginOut;

  @NonNull
  public final LinearLayout layoutMenuEmail;

  @NonNull
  public final LinearLayout loginLogout;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  @NonNull
  public final LinearLayout notificationSwitchBlock;

  @NonNull
  public final LinearLayout privacyPolicyButton;

  @NonNull
  public final LinearLayout resetRingtoneButton;

  @NonNull
  public final LinearLayout sendFeedbackButton;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final AppCompatTextView tvContactUs;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final AppCompatTextView tvMoreApp;

  /**
   * Typed only as View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View viewDivideSecond;

  /**
   * All 22 view arguments are stored unchanged; _localFieldCount tells ViewDataBinding how many
   * observable fields the subclass tracks.
   */
  public FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout accountManager, ConstraintLayout appBarLayout, AppCompatImageView backButton,
      ConstraintLayout constraintSetting, LinearLayout faq, RecyclerView gvMoreApp,
      ImageView imgLoginOut, LinearLayout layoutMenuEmail, LinearLayout loginLogout,
      SwitchMaterial notificationSwitch, LinearLayout notificationSwitchBlock,
      LinearLayout privacyPolicyButton, LinearLayout resetRingtoneButton,
      LinearLayout sendFeedbackButton, TextView titleTv, AppCompatTextView tvContactUs,
      TextView tvEmail, TextView tvFaq, TextView tvLoginOut, TextView tvManager,
      AppCompatTextView tvMoreApp, View viewDivideSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountManager = accountManager;
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.constraintSetting = constraintSetting;
    this.faq = faq;
    this.gvMoreApp = gvMoreApp;
    this.imgLoginOut = imgLoginOut;
    this.layoutMenuEmail = layoutMenuEmail;
    this.loginLogout = loginLogout;
    this.notificationSwitch = notificationSwitch;
    this.notificationSwitchBlock = notificationSwitchBlock;
    this.privacyPolicyButton = privacyPolicyButton;
    this.resetRingtoneButton = resetRingtoneButton;
    this.sendFeedbackButton = sendFeedbackButton;
    this.titleTv = titleTv;
    this.tvContactUs = tvContactUs;
    this.tvEmail = tvEmail;
    this.tvFaq = tvFaq;
    this.tvLoginOut = tvLoginOut;
    this.tvManager = tvManager;
    this.tvMoreApp = tvMoreApp;
    this.viewDivideSecond = viewDivideSecond;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was registered through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout params are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View view) {
    // The view must already be the root of this layout's inflated tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout for this fixed id and returns the binding class
    // registered for it.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, 2131558525, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, with a null parent and attachToRoot set to false.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, 2131558525, null, false, component);
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from this same layout id.
    return (FragmentSettingsBinding)bind(component, view, 2131558525);
  }
}

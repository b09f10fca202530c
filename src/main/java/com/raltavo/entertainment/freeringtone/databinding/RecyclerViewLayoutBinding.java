/*
 * Gives typed references to the views of the recycler_view_layout screen, plus static factories
 * that either inflate that layout or attach to a view already inflated from it. The overloads
 * without a component argument fetch the default binding component and pass it to the deprecated
 * overloads. Those overloads hand the layout id to the data binding library. The concrete subclass
 * fills every field once through the constructor, so each reference stays fixed for the binding's
 * lifetime.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class RecyclerViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animVip;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout btnVipSaleOff;

  @NonNull
  public final ConstraintLayout btnVipSaleOffScroll;

  @NonNull
  public final ConstraintLayout collapsingToolbar;

  @NonNull
  public final Guideline guidelineIap;

  @NonNull
  public final AppCompatImageView imgSaleOffScroll;

  @NonNull
  public final AppCompatImageView imgVipAb;

  @NonNull
  public final AppCompatImageView imgVipMain;

  @NonNull
  public final AppCompatImageView ivDotHome;

  @NonNull
  public final ConstraintLayout layoutIconMain;

  @NonNull
  public final ConstraintLayout layoutIconVipAb;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvSaleOffCountdown;

  @NonNull
  public final AppCompatTextView tvSaleOffCountdownScroll;

  @NonNull
  public final AppCompatTextView tvSaleOffScroll;

  @NonNull
  public final AppCompatTextView tvSaleRate;

  @NonNull
  public final TextView txtTitle;

  /**
   * Holds the binding of the included player layout rather than a view, so the player's own views
   * are reached through this object.
   */
  @NonNull
  public final ItemViewRingtonePlayerBinding viewRingtonePlayer;

  /**
   * Only the concrete subclass calls this, with views it has already located in the inflated tree.
   * _localFieldCount sizes the base class's table of observed fields, and the subclass passes 1
   * for the nested player binding.
   */
  public RecyclerViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animVip, AppBarLayout appBarLayout, ConstraintLayout btnVipSaleOff,
      ConstraintLayout btnVipSaleOffScroll, ConstraintLayout collapsingToolbar,
      Guideline guidelineIap, AppCompatImageView imgSaleOffScroll, AppCompatImageView imgVipAb,
      AppCompatImageView imgVipMain, AppCompatImageView ivDotHome, ConstraintLayout layoutIconMain,
      ConstraintLayout layoutIconVipAb, ProgressBar progressBar, RecyclerView recyclerView,
      AppCompatTextView tvSaleOffCountdown, AppCompatTextView tvSaleOffCountdownScroll,
      AppCompatTextView tvSaleOffScroll, AppCompatTextView tvSaleRate, TextView txtTitle,
      ItemViewRingtonePlayerBinding viewRingtonePlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animVip = animVip;
    this.appBarLayout = appBarLayout;
    this.btnVipSaleOff = btnVipSaleOff;
    this.btnVipSaleOffScroll = btnVipSaleOffScroll;
    this.collapsingToolbar = collapsingToolbar;
    this.guidelineIap = guidelineIap;
    this.imgSaleOffScroll = imgSaleOffScroll;
    this.imgVipAb = imgVipAb;
    this.imgVipMain = imgVipMain;
    this.ivDotHome = ivDotHome;
    this.layoutIconMain = layoutIconMain;
    this.layoutIconVipAb = layoutIconVipAb;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvSaleOffCountdown = tvSaleOffCountdown;
    this.tvSaleOffCountdownScroll = tvSaleOffCountdownScroll;
    this.tvSaleOffScroll = tvSaleOffScroll;
    this.tvSaleRate = tvSaleRate;
    this.txtTitle = txtTitle;
    this.viewRingtonePlayer = viewRingtonePlayer;
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout parameters are not applied and the
    // caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root; when it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which XML file is inflated, and the library picks the matching
    // concrete binding class for that id.
    return ViewDataBinding.<RecyclerViewLayoutBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.recycler_view_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<RecyclerViewLayoutBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.recycler_view_layout, null, false, component);
  }

  /**
   * Attaches to a view that is already the root of an inflated recycler_view_layout tree instead
   * of inflating a new one.
   */
  public static RecyclerViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind in ViewDataBinding returns the base type, so the cast narrows it. It uses
    // the same layout id as inflate.
    return (RecyclerViewLayoutBinding)bind(component, view, com.raltavo.entertainment.freeringtone.R.layout.recycler_view_layout);
  }
}

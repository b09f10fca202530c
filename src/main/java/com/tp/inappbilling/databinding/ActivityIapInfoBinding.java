/*
 * Holds typed references to the fourteen views of one inflated layout and offers static ways to
 * create that holder. A holder can be built by inflating the layout or by wrapping a view tree
 * that is already inflated. Every public field is final and is set once by the constructor, so a
 * subclass must supply each view in the declared parameter order. Each shorter inflate or bind
 * overload adds the component from DataBindingUtil.getDefaultComponent() and forwards to a fuller
 * form, and those forms call ViewDataBinding with one shared layout id constant.
 */
package com.tp.inappbilling.databinding;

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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityIapInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancelSubs;

  @NonNull
  public final Guideline guidelineText;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout layoutFeature;

  @NonNull
  public final AppCompatTextView tvAdFree;

  @NonNull
  public final AppCompatTextView tvExpired;

  @NonNull
  public final AppCompatTextView tvHope;

  @NonNull
  public final AppCompatTextView tvRegular;

  @NonNull
  public final AppCompatTextView tvRequestRing;

  @NonNull
  public final AppCompatTextView tvUnlock;

  @NonNull
  public final ConstraintLayout viewContainerIAP;

  @NonNull
  public final View viewHelper;

  /**
   * Views arrive by position, not by name, and eight of them are AppCompatTextView. Swapping two
   * of those arguments still compiles but makes, for example, tvHope point at the view meant for
   * tvRegular.
   */
  public ActivityIapInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancelSubs, Guideline guidelineText, AppCompatImageView ivBackground,
      AppCompatImageView ivClose, ImageView ivVip, LinearLayout layoutFeature,
      AppCompatTextView tvAdFree, AppCompatTextView tvExpired, AppCompatTextView tvHope,
      AppCompatTextView tvRegular, AppCompatTextView tvRequestRing, AppCompatTextView tvUnlock,
      ConstraintLayout viewContainerIAP, View viewHelper) {
    // The superclass gets the component, root and observed-field count before any view field is
    // assigned, so no field is readable during that call.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelSubs = btnCancelSubs;
    this.guidelineText = guidelineText;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivVip = ivVip;
    this.layoutFeature = layoutFeature;
    this.tvAdFree = tvAdFree;
    this.tvExpired = tvExpired;
    this.tvHope = tvHope;
    this.tvRegular = tvRegular;
    this.tvRequestRing = tvRequestRing;
    this.tvUnlock = tvUnlock;
    this.viewContainerIAP = viewContainerIAP;
    this.viewHelper = viewHelper;
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot true and a non-null root,
   * the inflated tree is added to that parent; with false, root only supplies layout params.
   */
  @NonNull
  public static ActivityIapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so no container layout params apply to the new root view.
   */
  @NonNull
  public static ActivityIapInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument form below. Both pass the same layout id
    // constant that bind uses, so all three occurrences must change together.
    return ViewDataBinding.<ActivityIapInfoBinding>inflateInternal(inflater, 2131558433, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityIapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIapInfoBinding>inflateInternal(inflater, 2131558433, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating one, so the view must come from the same layout
   * this class inflates.
   */
  public static ActivityIapInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIapInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes ViewDataBinding.bind returns a binding of this type for the given layout
    // id.
    return (ActivityIapInfoBinding)bind(component, view, 2131558433);
  }
}

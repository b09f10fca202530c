/*
 * Holds typed references to every view with an id in the dialog_request_age_user layout, plus the
 * bindings of its two included layouts, and offers the static ways to obtain an instance. The
 * inflate overloads build a new view tree from that layout resource, and the bind overloads wrap a
 * view tree that was already inflated from it. Both routes go through ViewDataBinding, which
 * returns an object whose final fields were filled once through the constructor. Callers then read
 * those fields directly.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogRequestAgeUserBinding extends ViewDataBinding {

  /**
   * Five FrameLayout containers are declared: btnUnder18, btn18To24, btn25To34, btn35To44 and
   * btnOver45. Each has matching txt and imgSelected fields below with the same suffix, apart from
   * letter case.
   */
  @NonNull
  public final FrameLayout btn18To24;

  @NonNull
  public final FrameLayout btn25To34;

  @NonNull
  public final FrameLayout btn35To44;

  /**
   * Typed as AppCompatTextView, unlike btnContinueIntro below, which is a plain TextView, so
   * AppCompat-specific methods are available only on this one.
   */
  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final TextView btnContinueIntro;

  @NonNull
  public final FrameLayout btnOver45;

  @NonNull
  public final FrameLayout btnUnder18;

  @NonNull
  public final ImageView imgSelected18To24;

  @NonNull
  public final ImageView imgSelected25To34;

  @NonNull
  public final ImageView imgSelected35To44;

  @NonNull
  public final ImageView imgSelectedOver45;

  @NonNull
  public final ImageView imgSelectedUnder18;

  @NonNull
  public final FrameLayout layoutAdsAb;

  /**
   * Unlike the other fields, this is a binding object for an included layout, not a View. Its own
   * fields reach the views inside that include.
   */
  @NonNull
  public final LayoutFirstIntroBinding layoutFirstIntro;

  @NonNull
  public final LayoutSecondIntroBinding layoutSecondIntro;

  @NonNull
  public final LinearLayout lytAge;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FrameLayout rootViewAds;

  @NonNull
  public final TextView txt18to24;

  @NonNull
  public final TextView txt25to34;

  @NonNull
  public final TextView txt35to44;

  @NonNull
  public final TextView txtOver45;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUnder18;

  @NonNull
  public final ConstraintLayout viewRequestOld;

  /**
   * Only assigns the arguments. _bindingComponent and _localFieldCount go to ViewDataBinding,
   * where the count sizes the table of observed fields, which are the two included bindings in the
   * subclass.
   */
  public DialogRequestAgeUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btn18To24, FrameLayout btn25To34, FrameLayout btn35To44,
      AppCompatTextView btnContinue, TextView btnContinueIntro, FrameLayout btnOver45,
      FrameLayout btnUnder18, ImageView imgSelected18To24, ImageView imgSelected25To34,
      ImageView imgSelected35To44, ImageView imgSelectedOver45, ImageView imgSelectedUnder18,
      FrameLayout layoutAdsAb, LayoutFirstIntroBinding layoutFirstIntro,
      LayoutSecondIntroBinding layoutSecondIntro, LinearLayout lytAge,
      NestedScrollView nestedScrollView, FrameLayout rootViewAds, TextView txt18to24,
      TextView txt25to34, TextView txt35to44, TextView txtOver45, TextView txtTitle,
      TextView txtUnder18, ConstraintLayout viewRequestOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn18To24 = btn18To24;
    this.btn25To34 = btn25To34;
    this.btn35To44 = btn35To44;
    this.btnContinue = btnContinue;
    this.btnContinueIntro = btnContinueIntro;
    this.btnOver45 = btnOver45;
    this.btnUnder18 = btnUnder18;
    this.imgSelected18To24 = imgSelected18To24;
    this.imgSelected25To34 = imgSelected25To34;
    this.imgSelected35To44 = imgSelected35To44;
    this.imgSelectedOver45 = imgSelectedOver45;
    this.imgSelectedUnder18 = imgSelectedUnder18;
    this.layoutAdsAb = layoutAdsAb;
    this.layoutFirstIntro = layoutFirstIntro;
    this.layoutSecondIntro = layoutSecondIntro;
    this.lytAge = lytAge;
    this.nestedScrollView = nestedScrollView;
    this.rootViewAds = rootViewAds;
    this.txt18to24 = txt18to24;
    this.txt25to34 = txt25to34;
    this.txt35to44 = txt35to44;
    this.txtOver45 = txtOver45;
    this.txtTitle = txtTitle;
    this.txtUnder18 = txtUnder18;
    this.viewRequestOld = viewRequestOld;
  }

  @NonNull
  public static DialogRequestAgeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless the app
    // installed one with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRequestAgeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. When root is non-null, its
    // layout parameters are used either way.
    return ViewDataBinding.<DialogRequestAgeUserBinding>inflateInternal(inflater, R.layout.dialog_request_age_user, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRequestAgeUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRequestAgeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root's XML layout parameters are not
    // resolved against any parent and the caller must add the view itself.
    return ViewDataBinding.<DialogRequestAgeUserBinding>inflateInternal(inflater, R.layout.dialog_request_age_user, null, false, component);
  }

  public static DialogRequestAgeUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRequestAgeUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a dialog_request_age_user inflation, because the lookup is
    // keyed by that layout id.
    return (DialogRequestAgeUserBinding)bind(component, view, R.layout.dialog_request_age_user);
  }
}

/*
 * Abstract typed binding for a menu row layout with seven final view references: two
 * ConstraintLayouts, two ShapeableImageViews, an AppCompatImageView and two AppCompatTextViews.
 * Static factories either inflate the layout anew or wrap a view tree that was already inflated.
 * Overloads without a component argument pass DataBindingUtil's default component and forward to
 * the deprecated overloads. Those call ViewDataBinding with the more_app_row_menu layout resource.
 * The fields are assigned once in the constructor, in a parameter order the subclass must follow.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.raltavo.entertainment.freeringtone.R;

public abstract class MoreAppRowMenuBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final ConstraintLayout containerMoreApp;

  @NonNull
  public final ShapeableImageView iconMoreApp;

  @NonNull
  public final AppCompatImageView ivInformation;

  @NonNull
  public final ConstraintLayout layoutMoreApp;

  @NonNull
  public final ShapeableImageView roundedCorner;

  @NonNull
  public final AppCompatTextView titleMoreApp;

  /**
   * The two ConstraintLayout parameters sit apart in the list, container before layout. Swapping
   * arguments of the same type would still compile but attach the wrong views.
   */
  public MoreAppRowMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView appCompatTextView, ConstraintLayout containerMoreApp,
      ShapeableImageView iconMoreApp, AppCompatImageView ivInformation,
      ConstraintLayout layoutMoreApp, ShapeableImageView roundedCorner,
      AppCompatTextView titleMoreApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView = appCompatTextView;
    this.containerMoreApp = containerMoreApp;
    this.iconMoreApp = iconMoreApp;
    this.ivInformation = ivInformation;
    this.layoutMoreApp = layoutMoreApp;
    this.roundedCorner = roundedCorner;
    this.titleMoreApp = titleMoreApp;
  }

  @NonNull
  public static MoreAppRowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreAppRowMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no parent layout params until it is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreAppRowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreAppRowMenuBinding>inflateInternal(inflater, R.layout.more_app_row_menu, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MoreAppRowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoreAppRowMenuBinding>inflateInternal(inflater, R.layout.more_app_row_menu, null, false, component);
  }

  public static MoreAppRowMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreAppRowMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree from this layout for the cast to hold.
    return (MoreAppRowMenuBinding)bind(component, view, R.layout.more_app_row_menu);
  }
}

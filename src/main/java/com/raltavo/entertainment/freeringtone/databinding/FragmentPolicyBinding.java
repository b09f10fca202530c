/*
 * Exposes seven typed view references for one layout, plus static factories that create the
 * binding. The constructor assigns each view once to a public final field. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which call ViewDataBinding with this layout's resource id.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentPolicyBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LinearLayout linearPolicy;

  /**
   * The field holds a NestedScrollView, whatever its name suggests; its type comes from the
   * matching constructor argument.
   */
  @NonNull
  public final NestedScrollView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleTv;

  /**
   * The fields are assigned by name, but a subclass supplies them by position, so the seven view
   * arguments must follow this order; textView and titleTv share a type and would compile even if
   * swapped.
   */
  public FragmentPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageButton backButton,
      CollapsingToolbarLayout collapsingToolbarLayout, LinearLayout linearPolicy,
      NestedScrollView recyclerView, TextView textView, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.linearPolicy = linearPolicy;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.titleTv = titleTv;
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters to the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPolicyBinding bind(@NonNull View view) {
    // Wraps views that already exist rather than inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout resource id so that inflateInternal inflates that layout and returns its
    // binding; the other deprecated factories use the same id.
    return ViewDataBinding.inflateInternal(inflater, 2131558522, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view has no parent layout parameters until the caller
    // adds it somewhere.
    return ViewDataBinding.inflateInternal(inflater, 2131558522, null, false, component);
  }

  @Deprecated
  public static FragmentPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base type returned by ViewDataBinding.bind to this binding.
    return (FragmentPolicyBinding)bind(component, view, 2131558522);
  }
}

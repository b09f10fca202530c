/*
 * Abstract typed binding for a row layout with an icon, a title and its LinearLayout container,
 * all stored as final fields. Callers either inflate a fresh row through the static inflate
 * overloads or wrap an existing row view through bind. Overloads without a component fill in
 * DataBindingUtil's default component and forward to the deprecated forms. Those call
 * ViewDataBinding with the more_app_row_exit layout resource.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class MoreAppRowExitBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconMoreApp;

  @NonNull
  public final LinearLayout layoutMoreApp;

  @NonNull
  public final TextView titleMoreApp;

  /**
   * In the subclass, layoutMoreApp is the row's root view, so this field also serves as the handle
   * for the whole row.
   */
  public MoreAppRowExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconMoreApp, LinearLayout layoutMoreApp, TextView titleMoreApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconMoreApp = iconMoreApp;
    this.layoutMoreApp = layoutMoreApp;
    this.titleMoreApp = titleMoreApp;
  }

  @NonNull
  public static MoreAppRowExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreAppRowExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreAppRowExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and attachToRoot decides whether the new row is also added to
    // it.
    return ViewDataBinding.<MoreAppRowExitBinding>inflateInternal(inflater, R.layout.more_app_row_exit, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MoreAppRowExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoreAppRowExitBinding>inflateInternal(inflater, R.layout.more_app_row_exit, null, false, component);
  }

  /**
   * Uses the default component; the view must already hold this layout's tree.
   */
  public static MoreAppRowExitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreAppRowExitBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreAppRowExitBinding)bind(component, view, R.layout.more_app_row_exit);
  }
}

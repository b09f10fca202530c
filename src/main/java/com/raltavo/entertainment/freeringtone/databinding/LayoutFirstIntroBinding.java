/*
 * Gives typed, non-null handles to the intro screen layout: a ConstraintLayout root and two
 * TextViews. It builds the binding from an existing view tree with bind or by inflating the layout
 * with inflate. All overloads reach ViewDataBinding.bind or inflateInternal with one shared layout
 * id, and the ones without a component pass DataBindingUtil's default. The constructor stores the
 * views that the generated subclass finds.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutFirstIntroBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintIntro1;

  @NonNull
  public final TextView txtDetail;

  @NonNull
  public final TextView txtName;

  /**
   * _localFieldCount is 0 since the layout observes no fields; the views arrive already looked up.
   */
  public LayoutFirstIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintIntro1, TextView txtDetail, TextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintIntro1 = constraintIntro1;
    this.txtDetail = txtDetail;
    this.txtName = txtName;
  }

  public static LayoutFirstIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFirstIntroBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutFirstIntroBinding)bind(component, view, 2131558545);
  }

  @NonNull
  public static LayoutFirstIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFirstIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached root whose XML layout params are dropped until it
    // is added to a parent.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static LayoutFirstIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutFirstIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (LayoutFirstIntroBinding)inflateInternal(inflater, 2131558545, parent, attachToParent, component);
  }
}

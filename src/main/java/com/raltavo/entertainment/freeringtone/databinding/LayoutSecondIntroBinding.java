/*
 * Abstract typed binding for the second intro layout, holding the root ConstraintLayout and two
 * text views as final fields set once by the constructor. The static inflate overloads create the
 * view tree from the layout resource, while the bind overloads attach to a tree that already
 * exists. Overloads without a component pass DataBindingUtil's default component and delegate to
 * the deprecated versions, which call ViewDataBinding.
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

import com.raltavo.entertainment.freeringtone.R;

public abstract class LayoutSecondIntroBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintIntro2;

  @NonNull
  public final TextView txtDetail;

  @NonNull
  public final TextView txtName;

  /**
   * Unlike the no-ads binding, the root itself is exposed here as constraintIntro2, so callers
   * reach the top view through this field.
   */
  public LayoutSecondIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintIntro2, TextView txtDetail, TextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintIntro2 = constraintIntro2;
    this.txtDetail = txtDetail;
    this.txtName = txtName;
  }

  @NonNull
  public static LayoutSecondIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSecondIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSecondIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSecondIntroBinding>inflateInternal(inflater, R.layout.layout_second_intro, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutSecondIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSecondIntroBinding>inflateInternal(inflater, R.layout.layout_second_intro, null, false, component);
  }

  public static LayoutSecondIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSecondIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from this same layout.
    return (LayoutSecondIntroBinding)bind(component, view, R.layout.layout_second_intro);
  }
}

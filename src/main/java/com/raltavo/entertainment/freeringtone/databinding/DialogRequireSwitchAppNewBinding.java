/*
 * Exposes the four id-bearing views of the dialog_require_switch_app_new layout as final fields
 * and provides the static ways to obtain an instance. inflate creates the view tree from that
 * layout resource, while bind wraps a view tree that was already inflated from it. Both paths go
 * through ViewDataBinding, which returns an object whose fields were set once in the constructor.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class DialogRequireSwitchAppNewBinding extends ViewDataBinding {

  /**
   * Typed as a plain TextView, not a Button, so only TextView and View methods are available on
   * it.
   */
  @NonNull
  public final TextView btnSwitchApp;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final TextView txtTitle1;

  @NonNull
  public final TextView txtTitle2;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged. The subclass passes 0 because it
   * observes no fields.
   */
  public DialogRequireSwitchAppNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSwitchApp, ImageView image1, TextView txtTitle1,
      TextView txtTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSwitchApp = btnSwitchApp;
    this.image1 = image1;
    this.txtTitle1 = txtTitle1;
    this.txtTitle2 = txtTitle2;
  }

  @NonNull
  public static DialogRequireSwitchAppNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null unless one was set
    // for the process.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRequireSwitchAppNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRequireSwitchAppNewBinding>inflateInternal(inflater, R.layout.dialog_require_switch_app_new, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRequireSwitchAppNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRequireSwitchAppNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the caller receives a detached root and must
    // add it to a window or container itself.
    return ViewDataBinding.<DialogRequireSwitchAppNewBinding>inflateInternal(inflater, R.layout.dialog_require_switch_app_new, null, false, component);
  }

  public static DialogRequireSwitchAppNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRequireSwitchAppNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a dialog_require_switch_app_new inflation, because the lookup
    // is keyed by that layout id.
    return (DialogRequireSwitchAppNewBinding)bind(component, view, R.layout.dialog_require_switch_app_new);
  }
}

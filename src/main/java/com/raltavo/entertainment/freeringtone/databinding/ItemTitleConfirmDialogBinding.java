/*
 * Abstract binding for a dialog header with a title TextView and a content TextView held as final
 * public fields. bind wraps existing views, and the inflate overloads create them from one layout
 * identifier. Overloads without a component use DataBindingUtil's default component.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTitleConfirmDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Both parameters are TextViews, so only their order, content then title, keeps them apart.
   */
  public ItemTitleConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentTv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTv = contentTv;
    this.titleTv = titleTv;
  }

  public static ItemTitleConfirmDialogBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTitleConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTitleConfirmDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view from the layout with this identifier.
    return (ItemTitleConfirmDialogBinding)bind(component, view, 2131558541);
  }

  @Deprecated
  @NonNull
  public static ItemTitleConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new views to root; false uses root only for layout parameters.
    return (ItemTitleConfirmDialogBinding)inflateInternal(inflater, 2131558541, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTitleConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTitleConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the views are created detached.
    return (ItemTitleConfirmDialogBinding)inflateInternal(inflater, 2131558541, null, false, component);
  }
}

/*
 * Abstract binding for a search suggestion row with a name TextView and an ImageButton held as
 * final public fields. bind wraps existing views, and the inflate overloads create them from one
 * layout identifier. Overloads without a component use DataBindingUtil's default component.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSuggestSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton utilButton;

  /**
   * Stores the two views in the order the subclass passes them: slot 1 as name and slot 2 as
   * utilButton.
   */
  public ItemSuggestSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, ImageButton utilButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.utilButton = utilButton;
  }

  public static ItemSuggestSearchBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSuggestSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSuggestSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from the layout with this identifier.
    return (ItemSuggestSearchBinding)bind(component, view, 2131558540);
  }

  @Deprecated
  @NonNull
  public static ItemSuggestSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new views to root; false uses root only for layout parameters.
    return (ItemSuggestSearchBinding)inflateInternal(inflater, 2131558540, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSuggestSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSuggestSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the new views stay detached.
    return (ItemSuggestSearchBinding)inflateInternal(inflater, 2131558540, null, false, component);
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view references for layout/item_collection_moreapp_view.xml (a more-app card among ring collections).
 */
public abstract class ItemCollectionMoreappViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivCollection;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivMoreApp;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvName;

  /**
   * Arguments are positional. ivCollection and ivMoreApp share a type, so swapping them compiles
   * but swaps which view each field holds.
   */
  public ItemCollectionMoreappViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView ivCollection,
      androidx.appcompat.widget.AppCompatImageView ivMoreApp,
      androidx.appcompat.widget.AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCollection = ivCollection;
    this.ivMoreApp = ivMoreApp;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemCollectionMoreappViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller decides where the root goes.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectionMoreappViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The component is passed through as an Object, and null is allowed.
    return ViewDataBinding.<ItemCollectionMoreappViewBinding>inflateInternal(inflater, R.layout.item_collection_moreapp_view, null, false, bindingComponent);
  }

  @NonNull
  public static ItemCollectionMoreappViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectionMoreappViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemCollectionMoreappViewBinding>inflateInternal(inflater, R.layout.item_collection_moreapp_view, root, attachToRoot, bindingComponent);
  }

  /**
   * Uses the default component, then the cast in the overload below.
   */
  public static ItemCollectionMoreappViewBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCollectionMoreappViewBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The layout id selects the binding. The cast fails for a view from another layout.
    return (ItemCollectionMoreappViewBinding)bind(bindingComponent, root, R.layout.item_collection_moreapp_view);
  }
}

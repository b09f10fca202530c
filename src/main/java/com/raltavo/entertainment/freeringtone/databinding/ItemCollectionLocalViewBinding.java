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
 * Typed view references for layout/item_collection_local_view.xml (a local collection tile).
 */
public abstract class ItemCollectionLocalViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  /**
   * Despite its name, container is an image view, not a layout.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView container;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView title;

  /**
   * Arguments are positional. Their order must match the casts of bindings[1] to bindings[3] in
   * the subclass.
   */
  public ItemCollectionLocalViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView cardView,
      androidx.appcompat.widget.AppCompatImageView container,
      androidx.appcompat.widget.AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.container = container;
    this.title = title;
  }

  @NonNull
  public static ItemCollectionLocalViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must add the root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectionLocalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null is allowed for the component, which is passed through as an Object.
    return ViewDataBinding.<ItemCollectionLocalViewBinding>inflateInternal(inflater, R.layout.item_collection_local_view, null, false, bindingComponent);
  }

  @NonNull
  public static ItemCollectionLocalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectionLocalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemCollectionLocalViewBinding>inflateInternal(inflater, R.layout.item_collection_local_view, root, attachToRoot, bindingComponent);
  }

  /**
   * Uses the default component and relies on the cast in the overload below.
   */
  public static ItemCollectionLocalViewBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCollectionLocalViewBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The cast fails for a view inflated from a layout other than item_collection_local_view.
    return (ItemCollectionLocalViewBinding)bind(bindingComponent, root, R.layout.item_collection_local_view);
  }
}

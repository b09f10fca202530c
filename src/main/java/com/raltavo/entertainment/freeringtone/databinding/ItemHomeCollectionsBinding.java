package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed references for layout/item_home_collections.xml: the collection list and its label.
 */
public abstract class ItemHomeCollectionsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView lstCollections;

  @NonNull
  public final TextView txtCol;

  /**
   * The parameters are in alphabetical order of field name, and the subclass must pass the views
   * in this order.
   */
  public ItemHomeCollectionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView lstCollections, TextView txtCol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lstCollections = lstCollections;
    this.txtCol = txtCol;
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_collections.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   */
  @NonNull
  public static ItemHomeCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_collections.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   *
   * @deprecated Use {@link ItemHomeCollectionsBinding#inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemHomeCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The view is inflated with no parent and is not attached.
    return ViewDataBinding.<ItemHomeCollectionsBinding>inflateInternal(inflater, R.layout.item_home_collections, null, false, bindingComponent);
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_collections.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   * @param root The parent of the inflated view hierarchy, or {@code null}.
   * @param attachToRoot Whether the inflated view hierarchy should be attached to {@code root}.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   */
  @NonNull
  public static ItemHomeCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_collections.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   * @param root The parent of the inflated view hierarchy, or {@code null}.
   * @param attachToRoot Whether the inflated view hierarchy should be attached to {@code root}.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   *
   * @deprecated Use {@link ItemHomeCollectionsBinding#inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemHomeCollectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemHomeCollectionsBinding>inflateInternal(inflater, R.layout.item_home_collections, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_home_collections.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   */
  public static ItemHomeCollectionsBinding bind(@NonNull View root) {
    // root must be the top view inflated from item_home_collections.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_home_collections.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   *
   * @deprecated Use {@link ItemHomeCollectionsBinding#bind(View)} instead.
   */
  @Deprecated
  public static ItemHomeCollectionsBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The cast relies on the layout id mapping to this binding type.
    return (ItemHomeCollectionsBinding)bind(bindingComponent, root, R.layout.item_home_collections);
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view references for layout/item_collection_view.xml. Each field is set once in the
 * constructor and is final from then on.
 */
public abstract class ItemCollectionViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final AppCompatImageView container;

  @NonNull
  public final AppCompatImageView icLockTrending;

  @NonNull
  public final AppCompatImageView imgDisable;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The parameters are in alphabetical order of field name, not in view order. The subclass must
   * pass each view in the matching position.
   */
  public ItemCollectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView cardView, AppCompatImageView container, AppCompatImageView icLockTrending, AppCompatImageView imgDisable,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.container = container;
    this.icLockTrending = icLockTrending;
    this.imgDisable = imgDisable;
    this.title = title;
  }

  /**
   * Inflates the view hierarchy represented by layout/item_collection_view.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   */
  @NonNull
  public static ItemCollectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes the process-wide default component. It may be null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_collection_view.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   *
   * @deprecated Use {@link ItemCollectionViewBinding#inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemCollectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The view is inflated with no parent and is not attached, so layout params from a parent are
    // not applied here.
    return ViewDataBinding.<ItemCollectionViewBinding>inflateInternal(inflater, R.layout.item_collection_view, null, false, bindingComponent);
  }

  /**
   * Inflates the view hierarchy represented by layout/item_collection_view.xml.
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
  public static ItemCollectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be non-null for the view to be attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_collection_view.xml.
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
   * @deprecated Use {@link ItemCollectionViewBinding#inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemCollectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemCollectionViewBinding>inflateInternal(inflater, R.layout.item_collection_view, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_collection_view.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   */
  public static ItemCollectionViewBinding bind(@NonNull View root) {
    // root must be the top view that was inflated from item_collection_view. A different layout
    // fails the cast or the layout id check.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_collection_view.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   *
   * @deprecated Use {@link ItemCollectionViewBinding#bind(View)} instead.
   */
  @Deprecated
  public static ItemCollectionViewBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The cast relies on the layout id mapping to this binding type.
    return (ItemCollectionViewBinding)bind(bindingComponent, root, R.layout.item_collection_view);
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;
import com.raltavo.entertainment.freeringtone.utils.other.OutlineTextView;

/**
 * Typed references to the twelve views with ids in layout/item_home_category.xml. Each is set once
 * in the constructor.
 */
public abstract class ItemHomeCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView container;

  @NonNull
  public final ImageView icLockTrending;

  @NonNull
  public final ImageView imgDisable;

  @NonNull
  public final AnimCardView imgNewRingtones;

  @NonNull
  public final AnimCardView imgRingtonePremium;

  @NonNull
  public final AnimCardView imgTopDownload;

  @NonNull
  public final AnimCardView imgTrending;

  @NonNull
  public final OutlineTextView title;

  @NonNull
  public final TextView txtNewRingtone;

  @NonNull
  public final AppCompatTextView txtPremiumRingtones;

  @NonNull
  public final TextView txtTopDownload;

  /**
   * The parameters follow alphabetical order of field name. The subclass must keep this order and
   * not use the slot order from sViewsWithIds.
   */
  public ItemHomeCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraint, ImageView container, ImageView icLockTrending,
      ImageView imgDisable, AnimCardView imgNewRingtones, AnimCardView imgRingtonePremium,
      AnimCardView imgTopDownload, AnimCardView imgTrending, OutlineTextView title,
      TextView txtNewRingtone, AppCompatTextView txtPremiumRingtones, TextView txtTopDownload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraint = constraint;
    this.container = container;
    this.icLockTrending = icLockTrending;
    this.imgDisable = imgDisable;
    this.imgNewRingtones = imgNewRingtones;
    this.imgRingtonePremium = imgRingtonePremium;
    this.imgTopDownload = imgTopDownload;
    this.imgTrending = imgTrending;
    this.title = title;
    this.txtNewRingtone = txtNewRingtone;
    this.txtPremiumRingtones = txtPremiumRingtones;
    this.txtTopDownload = txtTopDownload;
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_category.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   */
  @NonNull
  public static ItemHomeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_category.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   *
   * @deprecated Use {@link ItemHomeCategoryBinding#inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The view is inflated with no parent, so the root's layout params are not resolved against a
    // parent.
    return ViewDataBinding.<ItemHomeCategoryBinding>inflateInternal(inflater, R.layout.item_home_category, null, false, bindingComponent);
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_category.xml.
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
  public static ItemHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_home_category.xml.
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
   * @deprecated Use {@link ItemHomeCategoryBinding#inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemHomeCategoryBinding>inflateInternal(inflater, R.layout.item_home_category, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_home_category.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   */
  public static ItemHomeCategoryBinding bind(@NonNull View root) {
    // root must be the top view inflated from item_home_category.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_home_category.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   *
   * @deprecated Use {@link ItemHomeCategoryBinding#bind(View)} instead.
   */
  @Deprecated
  public static ItemHomeCategoryBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // The cast relies on the layout id mapping to this binding type.
    return (ItemHomeCategoryBinding)bind(bindingComponent, root, R.layout.item_home_category);
  }
}

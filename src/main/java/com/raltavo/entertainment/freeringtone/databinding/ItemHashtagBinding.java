package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag.HashtagItemViewModel;

/**
 * Binding for layout/item_hashtag.xml that holds one HashtagItemViewModel variable, vm.
 */
public abstract class ItemHashtagBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvHashTag;

  /**
   * The subclass sets this through setVm. It may be null.
   */
  @Bindable
  protected HashtagItemViewModel mVm;

  /**
   * Only one view is exposed, tvHashTag. _localFieldCount tells the base class how many observable
   * fields it must track.
   */
  public ItemHashtagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvHashTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHashTag = tvHashTag;
  }

  /**
   * The implementation stores vm and marks the binding dirty. A null value is allowed.
   */
  public abstract void setVm(@Nullable HashtagItemViewModel vm);

  @Nullable
  public HashtagItemViewModel getVm() {
    // This returns the last value passed to setVm, or null if setVm was never called.
    return mVm;
  }

  /**
   * Inflates the view hierarchy represented by layout/item_hashtag.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   */
  @NonNull
  public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_hashtag.xml.
   *
   * This method will inflate a new view hierarchy and does not reuse any previously inflated view
   * hierarchies (contrary to {@link #bind(View)}.
   * @param inflater The inflater used to inflate the layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object whose view hierarchy was just inflated.
   *
   * @deprecated Use {@link ItemHashtagBinding#inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The view is inflated with no parent and is not attached.
    return ViewDataBinding.<ItemHashtagBinding>inflateInternal(inflater, R.layout.item_hashtag, null, false, bindingComponent);
  }

  /**
   * Inflates the view hierarchy represented by layout/item_hashtag.xml.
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
  public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view hierarchy represented by layout/item_hashtag.xml.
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
   * @deprecated Use {@link ItemHashtagBinding#inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ItemHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemHashtagBinding>inflateInternal(inflater, R.layout.item_hashtag, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_hashtag.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   */
  public static ItemHashtagBinding bind(@NonNull View root) {
    // root must be the top view inflated from item_hashtag.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the given root view to a newly created instance of the data binding object bound to the
   * view hierarchy represented by layout/item_hashtag.xml.
   *
   * It assumes that the view was already inflated and
   * does not create a new view hierarchy (contrary to {@link #inflate(LayoutInflater)}).
   * @param root The root view that was inflated from this layout.
   * @param bindingComponent The binding component to use.
   *
   * @return The constructed data binding object bound to the given view hierarchy.
   *
   * @deprecated Use {@link ItemHashtagBinding#bind(View)} instead.
   */
  @Deprecated
  public static ItemHashtagBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
    // The cast relies on R.layout.item_hashtag mapping to this binding type.
    return (ItemHashtagBinding)bind(bindingComponent, root, R.layout.item_hashtag);
  }
}

/*
 * Declares the typed view holder for the ringtone search screen: one final field per widget with
 * an id, plus two nested bindings for the included player and ads layouts. A subclass does the
 * concrete construction and passes already-cast views to the constructor, which only stores them.
 * The static inflate and bind methods supply the default DataBindingComponent and delegate to
 * ViewDataBinding, which inflates this layout's id and returns the binding registered for it.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltavo.entertainment.freeringtone.ui.custom.FlowLayout;
import com.raltavo.entertainment.freeringtone.ui.custom.SearchView;

public abstract class FragmentSearchRingtoneBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final NestedScrollView containerFlowLayout;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final FloatingActionButton goToTopBtn;

  @NonNull
  public final Group groupEmtyResult;

  @NonNull
  public final AppCompatImageView imageNoResult;

  /**
   * Binding of the included ads layout; its views are reached through this object, not as direct
   * fields here.
   */
  @NonNull
  public final LayoutAdsBinding layoutAds;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView noResultTV;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView ringtonesRv;

  /**
   * The implementation fills this from slot 1, while the root of the inflated tree, slot 0, is
   * assigned to linear.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView suggestRv;

  @NonNull
  public final TextView suggestionTV;

  /**
   * Binding of the included player layout, tracked as a child binding in the same way as
   * layoutAds.
   */
  @NonNull
  public final ItemViewRingtonePlayerBinding viewRingtonePlayer;

  /**
   * _localFieldCount is the number of child bindings the subclass observes; every view argument is
   * stored as given and none is checked for null.
   */
  public FragmentSearchRingtoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageButton backButton,
      CollapsingToolbarLayout collapsingToolbarLayout, NestedScrollView containerFlowLayout,
      FlowLayout flowLayout, FloatingActionButton goToTopBtn, Group groupEmtyResult,
      AppCompatImageView imageNoResult, LayoutAdsBinding layoutAds, LinearLayout linear,
      TextView noResultTV, ProgressBar progressBar, RecyclerView ringtonesRv,
      LinearLayout rootView, SearchView searchView, RecyclerView suggestRv, TextView suggestionTV,
      ItemViewRingtonePlayerBinding viewRingtonePlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.containerFlowLayout = containerFlowLayout;
    this.flowLayout = flowLayout;
    this.goToTopBtn = goToTopBtn;
    this.groupEmtyResult = groupEmtyResult;
    this.imageNoResult = imageNoResult;
    this.layoutAds = layoutAds;
    this.linear = linear;
    this.noResultTV = noResultTV;
    this.progressBar = progressBar;
    this.ringtonesRv = ringtonesRv;
    this.rootView = rootView;
    this.searchView = searchView;
    this.suggestRv = suggestRv;
    this.suggestionTV = suggestionTV;
    this.viewRingtonePlayer = viewRingtonePlayer;
  }

  @NonNull
  public static FragmentSearchRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSearchRingtoneBinding bind(@NonNull View view) {
    // The view must already hold this layout's inflated tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id tells inflateInternal which layout to inflate and which binding class to
    // return for it.
    return ViewDataBinding.<FragmentSearchRingtoneBinding>inflateInternal(inflater, 2131558524, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSearchRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the variant above, with no parent and attachToRoot forced to false.
    return ViewDataBinding.<FragmentSearchRingtoneBinding>inflateInternal(inflater, 2131558524, null, false, component);
  }

  @Deprecated
  public static FragmentSearchRingtoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree was inflated from this same layout id.
    return (FragmentSearchRingtoneBinding)bind(component, view, 2131558524);
  }
}

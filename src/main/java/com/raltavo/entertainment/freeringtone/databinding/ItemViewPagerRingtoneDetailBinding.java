/*
 * Gives typed, non-null handles to the four views of the ringtone detail page layout. It builds
 * the binding either from an already inflated view with bind or by inflating the layout with
 * inflate. Each overload ends in one of two ViewDataBinding calls, bind or inflateInternal, and
 * both are given the same layout id. The overloads that take no component pass DataBindingUtil's
 * default one. The view fields are final and set by the constructor, which the generated subclass
 * calls after it has located the views.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;

public abstract class ItemViewPagerRingtoneDetailBinding extends ViewDataBinding {
  @NonNull
  public final AnimCardView cardView;

  @NonNull
  public final CardView childCardView;

  @NonNull
  public final FrameLayout containerVideo;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * The subclass passes 0 for _localFieldCount because the layout observes no fields, and the
   * views arrive already looked up, in this order.
   */
  public ItemViewPagerRingtoneDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnimCardView cardView, CardView childCardView,
      FrameLayout containerVideo, ProgressBar loadingPb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.childCardView = childCardView;
    this.containerVideo = containerVideo;
    this.loadingPb = loadingPb;
  }

  public static ItemViewPagerRingtoneDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewPagerRingtoneDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This id and the one given to inflateInternal below must stay equal, or bind and inflate
    // would resolve different layouts.
    return (ItemViewPagerRingtoneDetailBinding)bind(component, view, 2131558542);
  }

  @NonNull
  public static ItemViewPagerRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewPagerRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static ItemViewPagerRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewPagerRingtoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ItemViewPagerRingtoneDetailBinding)inflateInternal(inflater, 2131558542, parent, attachToParent, component);
  }
}

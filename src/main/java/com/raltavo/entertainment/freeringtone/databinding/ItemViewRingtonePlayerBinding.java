/*
 * Gives typed, non-null handles to the seven views of the ringtone player layout: two text views,
 * four image views and a progress bar. It builds the binding either from an existing view tree
 * with bind or by inflating the layout with inflate. Every overload reaches ViewDataBinding.bind
 * or inflateInternal with one shared layout id, and those without a component supply
 * DataBindingUtil's default. The generated subclass locates the views and passes them to the
 * constructor, which stores each in a final field.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemViewRingtonePlayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgModePlay;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPlayPause;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtNameRingtone;

  /**
   * Argument order must match the subclass call, which passes views out of slot order;
   * _localFieldCount is 0 since nothing is observed.
   */
  public ItemViewRingtonePlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView duration, ImageView imgClose, ImageView imgModePlay,
      ImageView imgNext, ImageView imgPlayPause, ProgressBar progressBar,
      TextView txtNameRingtone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duration = duration;
    this.imgClose = imgClose;
    this.imgModePlay = imgModePlay;
    this.imgNext = imgNext;
    this.imgPlayPause = imgPlayPause;
    this.progressBar = progressBar;
    this.txtNameRingtone = txtNameRingtone;
  }

  public static ItemViewRingtonePlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewRingtonePlayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemViewRingtonePlayerBinding)bind(component, view, 2131558543);
  }

  @NonNull
  public static ItemViewRingtonePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewRingtonePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the returned root is detached, and its layout
    // params from the XML are not applied until it is added to a parent.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static ItemViewRingtonePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewRingtonePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ItemViewRingtonePlayerBinding)inflateInternal(inflater, 2131558543, parent, attachToParent, component);
  }
}

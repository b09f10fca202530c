/*
 * Abstract binding for a ringtone row, exposing twelve views as final public fields that a
 * subclass constructor fills. The views are rows, status and favorite buttons, a progress bar, the
 * name text and images. The static bind methods wrap an already inflated view, and the inflate
 * methods create the views. Each overload ends in the library's bind or inflateInternal with the
 * same layout identifier. Overloads without a component fall back to DataBindingUtil's default
 * component. Callers reach the views only through these fields, so the layout must keep a view for
 * each.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.custom.StatusImageView;

public abstract class ItemHomeRingtoneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerFavorite;

  @NonNull
  public final FrameLayout containerPb;

  @NonNull
  public final AppCompatImageView deleteBtn;

  @NonNull
  public final StatusImageView favoriteBtn;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final AppCompatImageView imgPremium;

  @NonNull
  public final RelativeLayout layoutListRingtoneStatus;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final TextView nameSongTv;

  @NonNull
  public final StatusImageView playOrPauseBtn;

  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final RelativeLayout rowRingtone;

  /**
   * Stores each view as given. Several parameters share a type: three RelativeLayouts, two
   * StatusImageViews and two AppCompatImageViews. A swapped argument from the subclass would still
   * compile and would silently bind the wrong view.
   */
  public ItemHomeRingtoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerFavorite, FrameLayout containerPb, AppCompatImageView deleteBtn,
      StatusImageView favoriteBtn, ImageView imageBg, AppCompatImageView imgPremium,
      RelativeLayout layoutListRingtoneStatus, ProgressBar loadingPb, TextView nameSongTv,
      StatusImageView playOrPauseBtn, RelativeLayout rowContainer, RelativeLayout rowRingtone) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFavorite = containerFavorite;
    this.containerPb = containerPb;
    this.deleteBtn = deleteBtn;
    this.favoriteBtn = favoriteBtn;
    this.imageBg = imageBg;
    this.imgPremium = imgPremium;
    this.layoutListRingtoneStatus = layoutListRingtoneStatus;
    this.loadingPb = loadingPb;
    this.nameSongTv = nameSongTv;
    this.playOrPauseBtn = playOrPauseBtn;
    this.rowContainer = rowContainer;
    this.rowRingtone = rowRingtone;
  }

  public static ItemHomeRingtoneBinding bind(@NonNull View view) {
    // Delegates to the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeRingtoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the layout with this identifier, the same one
    // every inflate overload here uses.
    return (ItemHomeRingtoneBinding)bind(component, view, 2131558537);
  }

  @Deprecated
  @NonNull
  public static ItemHomeRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: with a parent and true the new views are added to root,
    // and with false the parent only supplies layout parameters.
    return (ItemHomeRingtoneBinding)inflateInternal(inflater, 2131558537, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument inflate, which has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the views are created detached and without parent layout
    // parameters.
    return (ItemHomeRingtoneBinding)inflateInternal(inflater, 2131558537, null, false, component);
  }
}

/*
 * Holds typed references to the five id-bearing views of the next_audio_item_view_pager layout:
 * three TextViews and two image views. It provides the static inflate and bind entry points that
 * create the binding. The layout's root is not among these fields; the concrete subclass keeps it
 * privately. Inflate overloads without a component forward with
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which inflate
 * R.layout.next_audio_item_view_pager, while bind wraps an already-inflated view.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class NextAudioItemViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioNameTv;

  @NonNull
  public final AppCompatImageView imgPremium;

  @NonNull
  public final ImageView nextAudioIcon;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final TextView secondTimeTv;

  /**
   * Keeps the views the subclass casts from its array; _localFieldCount sizes the superclass's
   * observed-field table.
   */
  public NextAudioItemViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioNameTv, AppCompatImageView imgPremium, ImageView nextAudioIcon, TextView nextTv,
      TextView secondTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioNameTv = audioNameTv;
    this.imgPremium = imgPremium;
    this.nextAudioIcon = nextAudioIcon;
    this.nextTv = nextTv;
    this.secondTimeTv = secondTimeTv;
  }

  @NonNull
  public static NextAudioItemViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NextAudioItemViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies LayoutParams when non-null; attachToRoot only applies with a non-null root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NextAudioItemViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding built by the library; the result is cast to this class.
    return ViewDataBinding.<NextAudioItemViewPagerBinding>inflateInternal(inflater, R.layout.next_audio_item_view_pager, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NextAudioItemViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NextAudioItemViewPagerBinding>inflateInternal(inflater, R.layout.next_audio_item_view_pager, null, false, component);
  }

  public static NextAudioItemViewPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NextAudioItemViewPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a view inflated from this layout id and casts it.
    return (NextAudioItemViewPagerBinding)bind(component, view, R.layout.next_audio_item_view_pager);
  }
}

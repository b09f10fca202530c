/*
 * Holds typed references to the two views of the native_ad_unified layout, a CardView root and a
 * FrameLayout inside it, and provides the static inflate and bind entry points. Inflate overloads
 * without a component forward to the deprecated ones, passing
 * DataBindingUtil.getDefaultComponent(). Those end in ViewDataBinding.inflateInternal for
 * R.layout.native_ad_unified, while the bind overloads wrap a view already inflated from that
 * layout.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

public abstract class NativeAdUnifiedBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout nativeAdViewApplovin;

  /**
   * The root CardView from slot 0, the same object getRoot() returns.
   */
  @NonNull
  public final CardView rootView;

  /**
   * Stores the two views passed in by the subclass; _localFieldCount sizes the superclass's
   * observed-field table.
   */
  public NativeAdUnifiedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout nativeAdViewApplovin, CardView rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nativeAdViewApplovin = nativeAdViewApplovin;
    this.rootView = rootView;
  }

  @NonNull
  public static NativeAdUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NativeAdUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // LayoutParams come from root when it is non-null; attachToRoot is ignored when root is null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NativeAdUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NativeAdUnifiedBinding>inflateInternal(inflater, R.layout.native_ad_unified, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NativeAdUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<NativeAdUnifiedBinding>inflateInternal(inflater, R.layout.native_ad_unified, null, false, component);
  }

  public static NativeAdUnifiedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NativeAdUnifiedBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id so the library builds the right binding class for the given view, then
    // casts the result.
    return (NativeAdUnifiedBinding)bind(component, view, R.layout.native_ad_unified);
  }
}

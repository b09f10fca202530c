package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base class for the FAQ screen's layout. It has no variables, so every field is a plain view.
 */
public abstract class FragmentFaqBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  /**
   * The Impl fills this from its mapped slot, so the layout must keep a WebView with id webView.
   */
  @NonNull
  public final WebView webView;

  /**
   * Parameters follow the Impl's slot order: backButton, then webView.
   */
  public FragmentFaqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.webView = webView;
  }

  /**
   * With attachToRoot true the view is added to root. With a null root, the XML root's layout
   * params are dropped.
   */
  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an inflated fragment_faq.
   */
  @NonNull
  public static FragmentFaqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as Object. The others pass DataBindingUtil's
   * default component.
   */
  @Deprecated
  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFaqBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_faq, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFaqBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_faq, null, false, component);
  }

  @Deprecated
  public static FragmentFaqBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFaqBinding)bind(component, view, com.raltavo.entertainment.freeringtone.R.layout.fragment_faq);
  }
}

package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view references for layout/fragment_collection_ring.xml (the ring collection grid).
 */
public abstract class FragmentCollectionRingBinding extends ViewDataBinding {
  /**
   * The Impl fills this from slot 1 of mapBindings, so the layout must keep a RecyclerView with id
   * recyclerView.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public FragmentCollectionRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Uses the default component from DataBindingUtil. The overloads that take a component are
   * deprecated.
   */
  @NonNull
  public static FragmentCollectionRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCollectionRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and false, the view is inflated unattached, and LayoutInflater drops the
    // root's XML layout params.
    return ViewDataBinding.<FragmentCollectionRingBinding>inflateInternal(inflater, R.layout.fragment_collection_ring, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentCollectionRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCollectionRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentCollectionRingBinding>inflateInternal(inflater, R.layout.fragment_collection_ring, root, attachToRoot, bindingComponent);
  }

  /**
   * The view must be the root of an inflated fragment_collection_ring, since the result is cast to
   * this binding type.
   */
  public static FragmentCollectionRingBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectionRingBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    return (FragmentCollectionRingBinding)bind(bindingComponent, root, R.layout.fragment_collection_ring);
  }
}

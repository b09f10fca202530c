/*
 * Abstract Fragment base that wraps its context for Hilt and injects its BaseFragment subclass
 * when it attaches. onAttach builds a ContextWrapper around the host context once, records the
 * get-context flag from it, then calls a one-shot inject that pulls the lazily created fragment
 * component. getContext and the layout inflater both expose wrapped contexts, so lookups made
 * through them reach this fragment's component. ViewModels get their default factory through
 * Hilt's fragment factory wrapper.
 */
package com.raltavo.entertainment.freeringtone.ui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.Preconditions;

import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_BaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_BaseFragment() {
    super();
  }

  public Hilt_BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public Context getContext() {
    // Returns null when not attached, unless the fix is disabled. With the flag false, for example
    // after detach, super.getContext() is null and so is the result, even though a wrapper is
    // cached.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Guards against reuse: once a wrapper exists, its activity must be the one now attaching, or
   * the state check throws with the message shown.
   */
  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Every step after the superclass call is idempotent, so running both overloads during a single
   * attach injects only once.
   */
  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the original inflater's settings while swapping in a context wrapper tied to
    // this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private void initializeComponentContext() {
    // Null only until the first attach; after that, new host contexts never replace the wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManagerLazy().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * The volatile field plus a repeated null check inside the lock yields a single manager without
   * locking on every call.
   */
  public final FragmentComponentManager getComponentManagerLazy() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(this, defaultViewModelProviderFactory);
  }

  public GeneratedComponentManager<Object> componentManager() {
    return getComponentManagerLazy();
  }

  public void inject() {
    // The guard makes injection one-shot per instance, and the cast below throws if the subclass
    // is not a BaseFragment.
    if (!injected) {
      injected = true;
      BaseFragmentInjector component = ((BaseFragmentInjector) generatedComponent());

      BaseFragment BaseFragment = (BaseFragment) this;

      component.injectBaseFragment((BaseFragment)BaseFragment);
    }
  }
}

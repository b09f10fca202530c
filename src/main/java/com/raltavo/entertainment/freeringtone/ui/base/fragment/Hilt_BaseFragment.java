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

import d2.tj;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import e0.o_2;

import java.util.Set;

import od.a_2;

import qd.c;

import rd.f;
import rd.h_2;

import ud.b_2;

/**
 * Hilt base for BaseFragment: wraps the host context so lookups reach the fragment's component,
 * and injects once on attach.
 */
public abstract class Hilt_BaseFragment extends Fragment implements b_2 {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private volatile f componentManager;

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
    // While detached, super.getContext() is null and null is returned unless the flag stored at
    // first attach says otherwise.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The wrapped context is kept from the first attach, so reattaching to a different activity
    // would leave a stale host. That case fails here.
    o_2.i(wrappedContext == null || f.b(wrappedContext) == activity, "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // This overload also injects, so injection happens whichever onAttach runs.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries the wrapped context, so inflated views can reach this fragment's
    // component.
    return inflater.cloneInContext(new h_2(inflater, this));
  }

  private void initializeComponentContext() {
    // Built only on the first attach and reused after that. The flag is read from that first
    // context.
    if (componentContext == null) {
      componentContext = new h_2(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManagerLazy().generatedComponent();
  }

  public f createComponentManager() {
    return new f(this);
  }

  public final f getComponentManagerLazy() {
    // Double-checked locking. The volatile field ensures only one fully built manager is ever
    // visible.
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
    c internalFactory = ((qd.b_2) tj.q(qd.b_2.class, this)).a();
    // These getClass calls act as early null checks on both factories.
    internalFactory.getClass();
    defaultViewModelProviderFactory.getClass();
    pd.a_2 componentBuilder = internalFactory.b;
    Set<String> keySet = internalFactory.a;
    return new HiltViewModelFactory(keySet, defaultViewModelProviderFactory, componentBuilder);
  }

  public b_2 componentManager() {
    return getComponentManagerLazy();
  }

  public void inject() {
    // The flag keeps injection to one time across repeated attaches.
    if (!injected) {
      injected = true;
      BaseFragmentInjector component = ((BaseFragmentInjector) generatedComponent());

      // This assumes the only subclass is BaseFragment. Any other subclass throws a
      // ClassCastException.
      BaseFragment BaseFragment = (BaseFragment) this;

      component.injectBaseFragment((BaseFragment)BaseFragment);
    }
  }
}

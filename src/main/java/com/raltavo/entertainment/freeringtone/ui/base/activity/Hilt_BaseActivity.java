package com.raltavo.entertainment.freeringtone.ui.base.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import d2.tj;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Set;

import qd.c;

import ud.b_2;

/**
 * Hilt base for BaseActivity: owns the lazily built component manager and injects fields once,
 * when the context first becomes available.
 */
public abstract class Hilt_BaseActivity extends AppCompatActivity implements b_2 {
  private volatile rd.a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_BaseActivity() {
    // Both constructors register the listener, so injection happens whichever one a subclass
    // calls.
    _initHiltInternal();
  }

  public Hilt_BaseActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // This runs during super.onCreate, so fields are injected before subclass code in onCreate
        // reads them.
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManagerLazy().generatedComponent();
  }

  public rd.a_2 createComponentManager() {
    return new rd.a_2(this);
  }

  public final rd.a_2 getComponentManagerLazy() {
    // Double-checked locking. The field is volatile so other threads never see a half-built
    // manager, and the lock ensures only one manager is ever created.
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
    // Combines the activity's default factory with Hilt's key set, so ViewModels whose keys are in
    // that set are built through the component.
    c internalFactory = ((qd.a_2) tj.q(qd.a_2.class, this)).a();
    // These getClass calls act as null checks and throw a NullPointerException right away rather
    // than later inside the factory.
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
    // The flag makes injection happen at most once, even if inject is called again.
    if (!injected) {
      injected = true;
      BaseActivityInjector component = ((BaseActivityInjector) generatedComponent());

      // This assumes the only subclass is BaseActivity. Any other subclass throws a
      // ClassCastException here.
      BaseActivity BaseActivity = (BaseActivity) this;

      component.injectBaseActivity((BaseActivity)BaseActivity);
    }
  }
}

/*
 * Abstract AppCompatActivity base that injects its BaseActivity subclass from a Hilt activity
 * component. Both constructors register a listener that calls inject once the activity's context
 * is available, so fields are filled during creation without code in the subclass. The component
 * comes from one ActivityComponentManager built lazily under a lock. The default ViewModel factory
 * is routed through Hilt's activity factory.
 */
package com.raltavo.entertainment.freeringtone.ui.base.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import java.util.Set;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked null check in getComponentManagerLazy sees a fully built manager
   * published by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_BaseActivity() {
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
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManagerLazy().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Double-checked locking: the second null check inside the lock stops two racing threads from
   * each creating a manager.
   */
  public final ActivityComponentManager getComponentManagerLazy() {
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
    return DefaultViewModelFactories.getActivityFactory(this, defaultViewModelProviderFactory);
  }

  public GeneratedComponentManager<Object> componentManager() {
    return getComponentManagerLazy();
  }

  public void inject() {
    // The flag is set before injecting, so later calls from the listener or elsewhere do nothing,
    // and an injection that throws is not retried.
    if (!injected) {
      injected = true;
      BaseActivityInjector component = ((BaseActivityInjector) generatedComponent());

      // This cast throws ClassCastException if the concrete subclass is not a BaseActivity.
      BaseActivity BaseActivity = (BaseActivity) this;

      component.injectBaseActivity((BaseActivity)BaseActivity);
    }
  }
}

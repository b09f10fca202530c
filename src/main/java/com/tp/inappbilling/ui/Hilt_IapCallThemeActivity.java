package com.tp.inappbilling.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link IapCallThemeActivity}: injects all of its fields, those of its base included, once. */
public abstract class Hilt_IapCallThemeActivity extends BaseIapActivity {
  private boolean injected = false;

  public Hilt_IapCallThemeActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The base registers a listener too. Both call this override, so the injected flag turns the
    // second call into a no-op.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Replaces the base's inject without calling it, so this screen's injector also has to set
   * BaseIapActivity's eventTracker.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((IapCallThemeActivityInjector) generatedComponent()).injectIapCallThemeActivity(UnsafeCasts.<IapCallThemeActivity>unsafeCast(this));
    }
  }
}

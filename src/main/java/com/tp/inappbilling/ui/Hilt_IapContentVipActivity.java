package com.tp.inappbilling.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link IapContentVipActivity}: injects all of its fields, those of its base included, once. */
public abstract class Hilt_IapContentVipActivity extends BaseIapActivity {
  private boolean injected = false;

  public Hilt_IapContentVipActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * The base adds its own listener as well. Both reach this override, and the flag here lets only
   * the first one inject.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * The base's inject is never called from here. IapContentVipActivityInjector has to fill the
   * base's field along with this screen's.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((IapContentVipActivityInjector) generatedComponent()).injectIapContentVipActivity(UnsafeCasts.<IapContentVipActivity>unsafeCast(this));
    }
  }
}

package com.raltavo.entertainment.freeringtone.ui.ads;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import base.BaseActivity;

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated Hilt base of CustomAdsInterNativeActivity: injects it once, when its context becomes
 * available, through the activity component's CustomAdsInterNativeInjector.
 */
public abstract class Hilt_CustomAdsInterNativeActivity<VB extends ViewDataBinding, VM extends BaseViewModel>
    extends BaseActivity<VB, VM> {
  private boolean injected = false;

  Hilt_CustomAdsInterNativeActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((CustomAdsInterNativeInjector) this.generatedComponent())
          .injectCustomAdsInterNativeActivity(UnsafeCasts.<CustomAdsInterNativeActivity>unsafeCast(this));
    }
  }
}

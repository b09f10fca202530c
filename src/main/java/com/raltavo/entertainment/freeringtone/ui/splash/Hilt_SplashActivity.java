package com.raltavo.entertainment.freeringtone.ui.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import base.BaseActivity;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

/**
 * Hilt base of the launcher: injects SplashActivity once, as soon as a context is available.
 */
public abstract class Hilt_SplashActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseActivity<T, V> {
    private boolean injected = false;

    public Hilt_SplashActivity() {
        super();
        // Registered in the constructor so injection runs inside the activity's onCreate, before
        // subclass code reads any @Inject field.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SplashActivity.this.inject();
            }
        });
    }

    @Override
    public void inject() {
        // Guards against a second call, from the listener or from a subclass.
        if (!injected) {
            injected = true;
            ((SplashActivityInjector) this.generatedComponent()).injectSplashActivity((SplashActivity) this);
        }
    }
}

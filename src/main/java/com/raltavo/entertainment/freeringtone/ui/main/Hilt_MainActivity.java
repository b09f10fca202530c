/*
 * Injects MainActivity's fields through MainActivityInjector, once, when the activity first gets a
 * context. The constructor registers a listener that calls inject(). The injected flag makes every
 * later call, from the listener or from elsewhere, do nothing.
 */
package com.raltavo.entertainment.freeringtone.ui.main;



import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import base.BaseActivity;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

public abstract class Hilt_MainActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseActivity<T, V> {
    private boolean injected = false;

    @Override
    public void inject() {
        if (!injected) {
            // The flag is raised before the injector call, so a re-entrant inject() returns
            // immediately.
            injected = true;
            ((MainActivityInjector)this.generatedComponent()).injectMainActivity(((MainActivity)this));
        }
    }

    // Injects as soon as a context becomes available.
    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MainActivity.this.inject();
            }
        });
    }

    public Hilt_MainActivity() {
        super();
        _initHiltInternal();
    }
}

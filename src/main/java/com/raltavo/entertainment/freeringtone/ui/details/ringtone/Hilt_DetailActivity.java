/*
 * Injects DetailActivity's fields through its generated injector, once, as soon as the activity
 * receives its first context. The constructor registers a context-available listener that calls
 * inject(). The injected flag turns every later call into a no-op, so inject() can run from the
 * listener and from any other caller without injecting twice.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivityBinding;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

public abstract class Hilt_DetailActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseActivityBinding<T, V> {
    private boolean injected = false;

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a nested inject() call during injection
            // returns at once.
            injected = true;
            ((DetailActivity_GeneratedInjector)this.generatedComponent()).injectDetailActivity(((DetailActivity)this));
        }
    }

    // Injects as soon as a context becomes available.
    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_DetailActivity.this.inject();
            }
        });
    }

    public Hilt_DetailActivity() {
        super();
        _initHiltInternal();
    }
}

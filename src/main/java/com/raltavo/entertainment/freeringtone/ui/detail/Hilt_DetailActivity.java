package com.raltavo.entertainment.freeringtone.ui.detail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;

import base.BaseActivity;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

/**
 * Generated Hilt base of DetailActivity: performs its field injection once, triggered from the
 * context-available callback registered in the constructor.
 */
public abstract class Hilt_DetailActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseActivity<T, V> {
    private boolean injected = false;

    @Override
    public void inject() {
        // Replaces BaseActivity's inject; the flag stops a second context callback from injecting
        // again.
        if (!injected) {
            injected = true;
            ((DetailActivityInjector) this.generatedComponent()).injectDetailActivity(((DetailActivity) this));
        }
    }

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
        // Registered here so injection fires during the first onCreate, before the subclass's
        // onCreate body.
        _initHiltInternal();
    }
}

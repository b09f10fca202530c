/*
 * Attach order is super, then ensureContext, then injectOnce, so the host context exists when the
 * wrapper is built and fields are filled before onCreate. The component comes from a
 * FragmentComponentManager created on first request under componentLock and is cast to
 * DialogConfirmDeleteAccountInjector. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory return component-bound versions, while VB and VM pass
 * straight through to ViewModelFragmentBase.
 */
package app.dialog;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;
import app.ui.base.ViewModelFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Same attach and inject flow for ViewModel fragments, filled through DialogConfirmDeleteAccountInjector.
 */
public abstract class HiltViewModelFragmentJ<VB extends androidx.viewbinding.ViewBinding, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    /**
     * Fix flag from the host context; it decides whether getContext returns null or the old
     * wrapper after super.getContext() goes null.
     */
    private boolean injected;
    /**
     * Volatile so the unlocked read in getComponentManager sees a finished manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injectedFlag = false;

    // Builds the component context wrapper only once.
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach both conditions hold and the result is null, matching a plain fragment.
        if (super.getContext() == null && !injected) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper each call, made from the inflater, so inflated views get a context bound
        // to this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        // Guards against the second onAttach overload; it is set before the cast, so a failed cast
        // or inject is not retried.
        if (!injectedFlag) {
            injectedFlag = true;
            // Throws ClassCastException if the component does not implement this injector.
            DialogConfirmDeleteAccountInjector injector = (DialogConfirmDeleteAccountInjector) this.generatedComponent();
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with the message when a kept wrapper belongs to another activity; with no wrapper
        // yet it passes.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }
}

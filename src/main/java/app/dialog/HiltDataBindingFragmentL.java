/*
 * Hilt base that injects WatchAdDialog through FragmentInjectorO. Its attach path calls super
 * first, then ensureContext builds a component-bound ContextWrapper around the host context once,
 * then injectOnce fetches the component from a lazily made FragmentComponentManager and injects
 * once. Afterward getContext returns that wrapper, onGetLayoutInflater clones the inflater over a
 * fresh wrapper, and ViewModels come from DefaultViewModelFactories.
 */
package app.dialog;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import base.DataBindingFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltDataBindingFragmentL<DB extends ViewDataBinding> extends DataBindingFragmentBase<DB> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the lock-free first check in getComponentManager never sees a half-built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    /**
     * Filled from isFragmentGetContextFixDisabled when the wrapper is first built; getContext
     * reads it once the host context is gone.
     */
    private boolean injected;
    private final Object componentLock = new Object();
    private boolean injectedFlag = false;

    // Builds the component context wrapper only once.
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized(this.componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectOnce() {
        // Set first, so the second onAttach overload in one attach skips injection, and a throwing
        // inject is not retried.
        if (!injectedFlag) {
            injectedFlag = true;
            ((FragmentInjectorO) this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !injected) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to DefaultViewModelFactories, whose result is what
        // ViewModelProvider uses for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super must run first: ensureContext reads super.getContext(), which is null before
        // attach.
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no wrapper yet this passes; reattaching to a different activity while the old
        // wrapper is kept fails with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContext();
        injectOnce();
    }
}

/*
 * Base for data-binding fragments that fills the concrete BottomRingtoneSettingDialog through
 * Hilt. On attach, super runs first, then ensureContext wraps the host context around this
 * fragment's component, and then injectOnce casts the lazily built component to FragmentInjectorK
 * and injects once. getContext and onGetLayoutInflater hand out component-aware contexts, and the
 * default ViewModel factory goes through DefaultViewModelFactories.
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

public abstract class HiltDataBindingFragmentI<DB extends ViewDataBinding> extends DataBindingFragmentBase<DB> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked build in getComponentManager publishes a fully made manager
     * to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    /**
     * Result of isFragmentGetContextFixDisabled for the host; when true, getContext keeps
     * returning the old wrapper after super.getContext() turns null.
     */
    private boolean injected;
    private final Object componentLock = new Object();
    /**
     * Set before injecting, so a second onAttach overload in the same attach skips injection, and
     * a failed inject is not retried.
     */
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
        if (!injectedFlag) {
            injectedFlag = true;
            ((FragmentInjectorK) this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * Returns null before attach, like a plain fragment, and the wrapper once attached; after
     * detach it returns null or the stale wrapper, as the stored flag says.
     */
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
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes while no wrapper exists yet; fails if a kept wrapper belongs to a different
        // activity than this one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContext();
        injectOnce();
    }
}

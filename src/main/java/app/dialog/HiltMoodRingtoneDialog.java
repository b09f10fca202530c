/*
 * Connects a data-binding dialog fragment to Hilt. On attach the host context is wrapped once and
 * this instance is injected once, by casting the lazily made component to FragmentInjectorN0 and
 * this to MoodRingtoneDialog. That component manager also backs generatedComponent. getContext
 * returns the stored wrapper, and the inflater and default view-model factory are rewrapped so
 * inflated views and view models resolve through this component. getContext returns null before
 * the wrapper exists.
 */
package app.dialog;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import base.DataBindingFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltMoodRingtoneDialog<DB extends ViewDataBinding> extends DataBindingFragmentBase<DB> implements GeneratedComponentManager {
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked read in componentManager sees a manager only after it is fully
     * built.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    /**
     * Set before injecting, so the attach callback that runs second does nothing.
     */
    private boolean injected = false;

    public HiltMoodRingtoneDialog() {
    }

    /**
     * Guarded by the null check, so the wrapper and get-context flag are fixed at the first
     * attach.
     */
    private void setupContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            Object componentLock = this.componentLock;
            // Entered only while the manager is null; the repeated check ensures just one manager
            // even under a race.
            synchronized (componentLock) {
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

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjectorN0) this.generatedComponent()).inject((MoodRingtoneDialog)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Once detached, report no context unless the get-context fix is disabled
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        } else {
            this.setupContext();
            return this.contextWrapper;
        }
    }

    /**
     * Hands back a factory that builds Hilt view models from this component and falls back to the
     * default factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.setupContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater fragmentLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return fragmentLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(fragmentLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // First attach passes since no wrapper is stored; a later attach from another activity
        // throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.setupContext();
        this.inject();
    }
}

/*
 * Gives a dialog fragment Hilt wiring through overrides of its base class's attach hooks. Each
 * attach callback creates the context wrapper once and runs injectOnce, which fetches the
 * generated component by casting this to GeneratedComponentManager and injects it as an
 * ExitRecommendFragment. getContext hands out that wrapper, and inflaters are cloned around a
 * wrapper of themselves so inflated views reach the same component.
 */
package app.dialog;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentBase extends BaseDialogFragment {
    /**
     * Guards injectOnce; it is set before injecting, so both attach callbacks together inject only
     * once.
     */
    private boolean injected2 = false;
    private boolean disableGetContextFix;
    private ContextWrapper contextWrapper2;

    /**
     * Reads the get-context flag only alongside the first wrapper; later calls change nothing.
     */
    private void ensureContext() {
        if (this.contextWrapper2 == null) {
            this.contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectOnce() {
        if (!this.injected2) {
            this.injected2 = true;
            // The cast to GeneratedComponentManager is checked at runtime, so the instance must
            // implement it or a ClassCastException follows.
            FragmentInjectorA2 injector = (FragmentInjectorA2) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            ExitRecommendFragment fragment = (ExitRecommendFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(fragment);
        }
    }

    @Override
    public Context getContext() {
        // Once detached, report no context unless the get-context fix is disabled
        if (super.getContext() == null && !this.disableGetContextFix) {
            // Also reached before the first attach, because the flag defaults to false.
            return null;
        } else {
            this.ensureContext();
            return this.contextWrapper2;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater fragmentLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return fragmentLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(fragmentLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper2;
        // A wrapper built for another activity fails this check with IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }
}

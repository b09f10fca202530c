package ui.home2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ui.base.ViewModelFragmentBase;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of HomePageDataFragment: wraps the context, builds one component manager, injects the
 * fragment once on attach through homepage.HomePageFragmentInjector and hands view models out of the component.
 */
public abstract class Hilt_HomePageDataFragment<VB extends ViewBinding, VM> extends ViewModelFragmentBase<VB, VM> implements GeneratedComponentManagerHolder {
    private final Object componentLock = new Object();
    /**
     * Volatile so a thread that reads a non-null manager outside the lock sees it fully built.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;
    private boolean injected = false;

    private void setupContext() {
        // The first call builds the wrapper and reads the flag; later calls, even after detach,
        // keep both.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // Both onAttach overloads call inject, so this flag limits member injection to one run per
        // instance.
        if (!injected) {
            injected = true;
            ((homepage.HomePageFragmentInjector) generatedComponent()).injectHomePageFragment((HomePageDataFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach this returns null instead of wrapping a null context; after detach, with
        // the fix disabled, the kept wrapper is still returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        setupContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context bound to the fragment, so they can reach
        // its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper from an earlier attach must belong to this same activity; attaching the
        // instance to another activity fails here.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        setupContext();
        inject();
    }
}

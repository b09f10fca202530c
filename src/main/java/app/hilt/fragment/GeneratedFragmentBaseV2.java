/*
 * Base for a view-model fragment that takes part in Hilt injection. On attach it builds a
 * component-aware context wrapper once, lazily creates a FragmentComponentManager, and has the
 * component it yields inject this fragment as a FragmentComponent. getContext and the layout
 * inflater both hand out that wrapper. Both attach callbacks run the same wrapper-then-inject
 * path, and the injected flag keeps the inject call to one per instance.
 */
package app.hilt.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.base.ViewModelFragmentBase;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class GeneratedFragmentBaseV2<VB extends androidx.viewbinding.ViewBinding, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    /**
     * Holds the library flag read when the wrapper is made; while true, getContext returns the
     * wrapper even when the host context is null.
     */
    private boolean contextUsable;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the inject call, so whichever onAttach overload runs second does not inject
     * again.
     */
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextUsable = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Not yet attached: report no context unless the flag allows the wrapper anyway
        if (super.getContext() == null && !contextUsable) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a wrapper lets views inflated by this fragment reach its
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null test under the lock stops two threads from each creating a manager.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    protected void injectIfNeeded() {
        if (!injected) {
            // The cast needs the runtime instance to be a FragmentComponent; any other type fails
            // with a ClassCastException.
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((FragmentComponent) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity; reattaching to
        // a different one fails the state check.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }
}

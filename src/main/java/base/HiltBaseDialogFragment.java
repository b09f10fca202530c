package base;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.binding2.TextRowsBinding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt base of base.BaseDialogFragment: same attach and inject flow, filled through
 * BaseDialogFragmentInjector.injectBaseDialogFragment.
 */
public abstract class HiltBaseDialogFragment extends DataBindingFragmentBase<TextRowsBinding> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile for safe double-checked lazy creation.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Created once in ensureContext; getContext hands this wrapper out in place of the host
     * context.
     */
    private ContextWrapper contextWrapper;
    /**
     * True when the get-context fix is disabled; getContext then keeps returning the wrapper after
     * detach instead of null.
     */
    private boolean injected;
    /**
     * Dedicated lock object for creating componentManager.
     */
    private final Object componentLock = new Object();
    /**
     * Blocks a second injection when both onAttach overloads run.
     */
    private boolean injectedFlag = false;

    // Builds the component context wrapper only once.
    private void ensureContext() {
        // Builds the wrapper only once, so attach checks compare against the first wrapper.
        if (contextWrapper == null) {
            // Wraps super.getContext(), the real host context, because this class's own getContext
            // returns the wrapper.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only when the wrapper is first built, so later changes to the flag have no
            // effect.
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only on first creation.
        if (componentManager == null) {
            synchronized(this.componentLock) {
                if (componentManager == null) {
                    // createComponentManager is protected, so a subclass may supply its own
                    // manager; it still runs only once.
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
        // The flag is set first, so the component fills the fields at most once.
        if (!injectedFlag) {
            injectedFlag = true;
            ((BaseDialogFragmentInjector) this.generatedComponent()).injectBaseDialogFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first call builds the component manager, and every later call goes through the same
        // one.
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before attach unless injected was recorded as true.
        if (super.getContext() == null && !injected) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested from this fragment go through Hilt's factory, with the default
        // factory as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super runs first so that super.getContext() is set before ensureContext reads it.
        super.onAttach(context);
        ensureContext();
        // onAttach(Activity) also calls this; injectedFlag limits the work to one call.
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Uses the inflater from super, then clones it so that inflated views see the component's
        // context.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater clone uses the wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        // The check runs before ensureContext, so it compares the new activity with the wrapper
        // built on an earlier attach.
        super.onAttach(activity);
        // Fails if the fragment is re-attached to a different activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                        contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        // After the check passes, the first wrapper is kept; a new one is never built.
        ensureContext();
        injectOnce();
    }
}

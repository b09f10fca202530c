package app.dialog;

import Nd.f_2;

import Qd.e_2;

import base.DataBindingFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Same attach and inject flow, filling a ConfirmDialog2 through FragmentInjectorU.
 */
public abstract class HiltDataBindingFragmentM<DB extends ViewDataBinding> extends DataBindingFragmentBase<DB> implements Qd.c_2 {
    /**
     * Volatile for safe double-checked lazy creation.
     */
    private volatile f_2 componentManager;
    private ContextWrapper contextWrapper;
    private boolean injected;
    private final Object componentLock = new Object();
    /**
     * Prevents a second injection from the other onAttach overload.
     */
    private boolean injectedFlag = false;

    // Builds the component context wrapper only once.
    private void ensureContext() {
        // The wrapper is built once and reused afterwards.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            injected = Jd.a_2.a(super.getContext());
        }
    }

    public final f_2 getComponentManager() {
        // Double-checked locking: the lock is taken only on first creation.
        if (componentManager == null) {
            synchronized(this.componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void injectOnce() {
        // The flag is set first, so injection runs once.
        if (!injectedFlag) {
            injectedFlag = true;
            ((FragmentInjectorU) this.d()).inject(e_2.a(this));
        }
    }

    @Override
    public final Object d() {
        return this.getComponentManager().d();
    }

    @Override
    public Context getContext() {
        // Returns null before attach unless injected is true.
        if (super.getContext() == null && !injected) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Md.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        // The inflater clone uses the wrapped context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when re-attached to a different activity.
        Qd.d_2.c(contextWrapper == null || f_2.e(
                contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContext();
        injectOnce();
    }
}

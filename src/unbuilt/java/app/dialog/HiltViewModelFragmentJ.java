package app.dialog;

import Nd.f_2;

import Qd.e_2;

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;
import app.ui.base.ViewModelFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Same attach and inject flow for ViewModel fragments, filled through FragmentInjectorZ.
 */
public abstract class HiltViewModelFragmentJ<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements Qd.c_2 {
    private ContextWrapper contextWrapper;
    private boolean injected;
    /**
     * Volatile so the lazily created manager is seen fully built by every thread.
     */
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes injection happen at most once despite the two onAttach overloads.
     */
    private boolean injectedFlag = false;

    // Builds the component context wrapper only once.
    private void ensureContext() {
        // Builds the wrapper only once, capturing whether the earlier check reports injection.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            injected = Jd.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object d() {
        return this.getComponentManager().d();
    }

    @Override
    public Context getContext() {
        // Stays null before attach unless injected was already stored as true.
        if (super.getContext() == null && !injected) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default ViewModel factory before it is returned.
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
        // Views are inflated against the wrapped context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    public final f_2 getComponentManager() {
        // Double-checked locking: the lock is taken only while the field is still null.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void injectOnce() {
        // The flag is set before injection, so a nested or repeated attach cannot inject again.
        if (!injectedFlag) {
            injectedFlag = true;
            FragmentInjectorZ injector = (FragmentInjectorZ) this.d();
            injector.inject(e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach to another activity fails here; the first attach always passes.
        Qd.d_2.c(this.contextWrapper == null || f_2.e(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }
}

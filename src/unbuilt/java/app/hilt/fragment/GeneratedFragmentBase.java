package app.hilt.fragment;

import Nd.f_2;

import Qd.c_2;
import Qd.d_2;
import Qd.e_2;

import app.ui.base.ViewModelFragmentBase;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt-style base that wraps the context, builds the component manager lazily and injects once on
 * attach.
 */
public abstract class GeneratedFragmentBase<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements c_2 {
    private ContextWrapper contextWrapper;
    private boolean contextUsable;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Builds the wrapper at most once; contextUsable is fixed from the first context seen.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            contextUsable = Jd.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object d() {
        // Delegates to the component manager, creating it on first use.
        return getComponentManager().d();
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
        // Wraps the default factory so view models can come from the component.
        return Md.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // Injection must follow initContext so the component sees the wrapped context.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context tied to this fragment rather than the bare activity.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    /**
     * Double-checked locking; the volatile field makes the published manager visible to other
     * threads.
     */
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Override point; called at most once per instance by getComponentManager.
     */
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * The flag is set before injecting, so a second attach never injects again, even if the first
     * attempt threw.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((FragmentInjectorV2) d()).inject((ArtistDetailFragment) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A retained fragment re-attached to another activity would keep a stale wrapper, so this
        // check rejects it.
        d_2.c(wrapper == null || f_2.e(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }
}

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
 * Same lifecycle again, injecting a SearchResultFragment through FragmentInjectorBuilder.
 */
public abstract class GeneratedFragmentBaseV3<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements c_2 {
    private ContextWrapper contextWrapper;
    private boolean contextUsable;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Idempotent; only the first context decides contextUsable.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            contextUsable = Jd.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public Context getContext() {
        // Not yet attached: report no context unless the flag allows the wrapper anyway
        if (super.getContext() == null && !contextUsable) {
            // Unattached fragments return null here rather than a wrapper.
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Md.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    /**
     * Only one manager per fragment even with concurrent callers.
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

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void injectIfNeeded() {
        // Guards against double injection from both onAttach overloads.
        if (!injected) {
            injected = true;
            ((FragmentInjectorBuilder) d()).inject((SearchResultFragment) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Wrapper null means first attach; otherwise the activity must match.
        d_2.c(wrapper == null || f_2.e(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }
}

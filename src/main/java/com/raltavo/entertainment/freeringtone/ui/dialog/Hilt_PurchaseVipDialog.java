/*
 * Gives PurchaseVipDialog a Hilt fragment component and injects its fields once when it attaches.
 * componentManagerInternal() lazily builds one FragmentComponentManager, and generatedComponent()
 * and inject() get the injector from it. Each onAttach overload wraps the base context first and
 * then injects. getContext(), the layout inflater and the view-model factory all hand out objects
 * tied to this fragment, so anything resolved through them reaches the same component.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import fragmentinjection.PurchaseVipDialog_GeneratedInjector;


public abstract class Hilt_PurchaseVipDialog extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Created at most once, from the first non-null base context; getContext() returns it in place
     * of the base context.
     */
    private ContextWrapper componentContext;
    /**
     * volatile, so a thread that skips the lock in componentManagerInternal() still sees a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean disableGetContextFix;

    /**
     * Both onAttach overloads call inject(), and one attach can run both of them, so this flag
     * limits injection to one pass.
     */
    private boolean injected = false;

    /**
     * Wraps the base context once so the fragment component can be resolved from it.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            Context parentContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public GeneratedComponentManager<?> componentManager() {
        return componentManagerInternal();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // super.onAttach must run first, because initializeComponentContext() reads
        // super.getContext().
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a context wrapped around this fragment, so views inflated through it
        // can resolve this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Without a base context, null is returned unless the get-context fix is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Once a base context exists, the first call creates the wrapper and every later call
        // returns that same wrapper.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        // The view-model component is looked up from this fragment; the base factory is the
        // fallback for view models outside its key set.
        return DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
    }

    public void inject() {
        if (!injected) {
            injected = true;
           ((PurchaseVipDialog_GeneratedInjector)this.generatedComponent()).injectPurchaseVipDialog(((PurchaseVipDialog)this));
        }
    }

    public Hilt_PurchaseVipDialog() {
        super();
    }


    public Hilt_PurchaseVipDialog(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper componentContext = this.componentContext;
        // A retained fragment that is reattached to a new activity keeps the old wrapper, so
        // findActivity gives a different activity and the check fails.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponentContext();
        inject();

    }

    public final FragmentComponentManager componentManagerInternal() {
        // The unlocked read handles the common case; the second read under the lock keeps two
        // threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}

/*
 * Abstract base that lets a data-binding fragment take part in Hilt injection. On attach it wraps
 * the host context once through FragmentComponentManager and then injects itself through the
 * generated component, which is built lazily under a lock. getContext and onGetLayoutInflater hand
 * out wrapped contexts, and view models come from Hilt's fragment factory layered over the default
 * one. Concrete subclasses have to be Intro3Fragment instances, because inject casts this to that
 * type.
 */
package app.binding;

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;
import app.ui.base.ViewModelFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.databinding.ViewDataBinding;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseBindingFragment<VB extends ViewDataBinding, VM> extends ViewModelFragmentBase<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object>
 {

    /**
     * Built from the host context on the first initialization and reused after that; null before
     * then.
     */
    private ContextWrapper contextWrapper;
    /**
     * Set together with the wrapper. While it is false, getContext returns null whenever the
     * fragment has no host context.
     */
    private boolean disableGetContext;
    /**
     * volatile so the unlocked read in getComponentManager sees a fully constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Keeps the two onAttach overloads, which both call inject, from injecting twice. It is set
     * before the injection call, so a failed injection is not retried.
     */
    private boolean injected = false;


    private void initializeComponentContext() {
      if (contextWrapper == null) {
        contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
    }

    @Override
    public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
      // Example: before attach, super.getContext() is null and disableGetContext is still false,
      // so null is returned. Once initialized with the flag true, the wrapper keeps being returned
      // even after the host is gone.
      if (super.getContext() == null && !disableGetContext) {
        return null;
      }
      initializeComponentContext();
      return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The framework's default factory is passed in, and Hilt's DefaultViewModelFactories returns
      // the factory this fragment's view models are built with.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater aInflater = super.onGetLayoutInflater(savedInstanceState);
      // Cloning ties a new inflater to a wrapper over the original, so views inflated through it
      // get the fragment's component context. super's inflater is left unchanged.
      return aInflater.cloneInContext(FragmentComponentManager.createContextWrapper(aInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
      // Double-checked locking: the outer check avoids the lock once the manager exists, and the
      // inner check stops two threads from each creating one.
      if (componentManager == null) {
        synchronized (componentManagerLock) {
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

    protected void inject() {
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((PrimaryListener) generatedComponent()).onPrimary((Intro3Fragment) UnsafeCasts.unsafeCast(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Throws IllegalStateException when an earlier attach built the wrapper over a different
      // activity, because that wrapper would be reused and still point at the old host.
      Preconditions.checkState(
          wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

/*
 * Abstract Hilt base for a data-binding fragment that injects itself as an IntroMoodFragment
 * through HiltInjectorU. Attaching wraps the host context once and then runs a single injection
 * into the lazily created component. The wrapped context is what getContext returns and what
 * inflated views receive. View models are produced by Hilt's fragment factory, which falls back to
 * the default one. A subclass of any other concrete type fails the cast in inject.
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

public abstract class BaseFragment<VB extends ViewDataBinding, VM> extends ViewModelFragmentBase<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object>
 {

    /**
     * Lazily created on the first initialization from the host context and never replaced after
     * that.
     */
    private ContextWrapper contextWrapper;
    /**
     * Read by getContext to decide whether a missing host context still yields the wrapper; stays
     * false until initialization runs.
     */
    private boolean disableGetContext;
    /**
     * Published through a volatile write so other threads never observe a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes injection happen once per instance even though both onAttach overloads request it.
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
      // Example: on a detached fragment that was never initialized, both conditions hold and null
      // is returned. After initialization with the fix disabled, the stored wrapper is returned
      // regardless of attachment.
      if (super.getContext() == null && !disableGetContext) {
        return null;
      }
      initializeComponentContext();
      return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands the default factory to Hilt so view models requested through this fragment are built
      // by Hilt's fragment factory.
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
      // The clone uses the context from FragmentComponentManager.c, leaving the inflater from super as it was.
      return aInflater.cloneInContext(FragmentComponentManager.createContextWrapper(aInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
      // The first check skips locking on later calls; the second, under the lock, ensures
      // createComponentManager runs at most once.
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
      // injected is flipped before the component call, so an exception there leaves the flag set
      // and no retry happens.
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((HiltInjectorU) generatedComponent()).injectFragment((IntroMoodFragment) UnsafeCasts.unsafeCast(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Throws IllegalStateException if a wrapper already exists for another activity. The wrapper
      // is never rebuilt, so a reattached, retained fragment would otherwise keep its old host.
      Preconditions.checkState(
          wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

/*
 * Abstract data-binding fragment base that wires an IntroFragment into Hilt: it injects itself by
 * casting the generated component to SecondaryListener and calling onSecondary. Attaching creates
 * a single context wrapper over the host and then triggers one injection; the component manager
 * behind it is created lazily under a lock. getContext and the layout inflater expose wrapped
 * contexts, and view models come from Hilt's fragment factory.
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

public abstract class HiltBindingFragmentB<VB extends ViewDataBinding, VM> extends ViewModelFragmentBase<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object>
 {

    /**
     * Null until the first initialization, then kept for the life of the fragment.
     */
    private ContextWrapper contextWrapper;
    /**
     * Captured on the first initialization; while false, a fragment without a host context gets
     * null from getContext.
     */
    private boolean disableGetContext;
    /**
     * volatile so the double-checked read sees a completely built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so repeated attach calls, or a throwing first attempt, never inject
     * again.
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
      // Example: before any attach, super's context is null and the flag is still false, so null
      // is returned. After initialization with the fix disabled, the wrapper is returned even once
      // detached.
      if (super.getContext() == null && !disableGetContext) {
        return null;
      }
      initializeComponentContext();
      return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's DefaultViewModelFactories receives the framework default and returns the factory
      // used for this fragment's view models.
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
      // The clone is bound to a wrapper built from the inflater and this fragment, so inflated
      // views see the component context without altering super's inflater.
      return aInflater.cloneInContext(FragmentComponentManager.createContextWrapper(aInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
      // Double-checked locking: the unlocked test avoids contention once the manager is set, and
      // the locked test prevents duplicate creation.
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
        ((SecondaryListener) generatedComponent()).onSecondary((IntroFragment) UnsafeCasts.unsafeCast(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Throws IllegalStateException when the wrapper from a previous attach belongs to another
      // activity; reusing it would keep the old host.
      Preconditions.checkState(
          wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

package com.raltavo.entertainment.freeringtone.ui.detail;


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

/**
 * Generated Hilt base of DetailFragment: hands it to the fragment component once, on attach.
 */
public abstract class DetailFragmentBase<VB extends ViewDataBinding, VM> extends ViewModelFragmentBase<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object>
 {

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    /**
     * Volatile so a thread that sees a non-null value also sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject(). It is set before the component call and never reset.
     */
    private boolean injected = false;


    private void initializeComponentContext() {
      if (contextWrapper == null) {
        // Built once from the first attached context; later calls keep this wrapper.
        contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        // Read once, from the same context as the wrapper.
        disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
    }

    @Override
    public final Object generatedComponent() {
      // Creates the manager on first use.
      return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
      if (super.getContext() == null && !disableGetContext) {
        // Null while detached unless disableGetContext was set when the wrapper was created.
        return null;
      }
      // Callers get the Hilt wrapper, not the host context.
      initializeComponentContext();
      return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt view models resolve through the fragment component; others fall back to the wrapped
      // default factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
      super.onAttach(context);
      // The wrapper exists before injection runs.
      initializeComponentContext();
      inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater aInflater = super.onGetLayoutInflater(savedInstanceState);
      // Clones the inflater returned by super rather than changing it.
      return aInflater.cloneInContext(FragmentComponentManager.createContextWrapper(aInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            // Runs under the lock and only while the field is still null, so each fragment gets
            // one manager.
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
        ((DetailFragmentInjector) generatedComponent()).injectDetailFragment((DetailFragment) UnsafeCasts.unsafeCast(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      // Both onAttach overloads inject; the injected flag makes the second call do nothing.
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Passes on first attach, or when the existing wrapper's activity is this same activity.
      // Otherwise the retained-fragment message applies.
      Preconditions.checkState(
          wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      // Does nothing once the wrapper exists, so the first context's wrapper stays for the
      // fragment's life.
      initializeComponentContext();
      inject();
    }
}

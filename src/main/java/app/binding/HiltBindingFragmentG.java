/*
 * Abstract Hilt base for data-binding fragments that must be Intro2Fragment instances, because
 * inject casts this to Intro2Fragment and passes it to HiltInjectorG.injectFragment. Attaching
 * wraps the host context once and runs a single injection into a component obtained from a lazily
 * built FragmentComponentManager. The wrapped context is returned by getContext and given to the
 * cloned layout inflater. View models come from Hilt's fragment factory over the default one.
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

public abstract class HiltBindingFragmentG<VB extends ViewDataBinding, VM> extends ViewModelFragmentBase<VB, VM> implements dagger.hilt.internal.GeneratedComponentManager<Object>
 {

    /**
     * Created once from the host context on the first initialization and reused on later calls.
     */
    private ContextWrapper contextWrapper;
    /**
     * Recorded when the wrapper is created; until then it is false, so getContext returns null
     * without a host.
     */
    private boolean disableGetContext;
    /**
     * volatile so threads reading it outside the lock see a fully initialized manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject; this flag keeps the injection to one, and because it is
     * set first, a failure is not retried.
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
      // Example: unattached and never initialized gives null, since super's context is null and
      // the flag is false. Initialized with the flag true gives the stored wrapper even after
      // detach.
      if (super.getContext() == null && !disableGetContext) {
        return null;
      }
      initializeComponentContext();
      return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The framework default factory is wrapped by Hilt, which decides how this fragment's view
      // models are created.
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
      // The clone uses a wrapper built over the original inflater and this fragment, so views get
      // the component context; super's inflater stays as it was.
      return aInflater.cloneInContext(FragmentComponentManager.createContextWrapper(aInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
      // The outer check avoids locking once the manager exists; the inner one, under the lock,
      // lets only one thread create it.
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
        ((HiltInjectorG) generatedComponent()).injectFragment((Intro2Fragment) UnsafeCasts.unsafeCast(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Throws IllegalStateException if an existing wrapper was made for another activity, since
      // the wrapper is never rebuilt on reattach.
      Preconditions.checkState(
          wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

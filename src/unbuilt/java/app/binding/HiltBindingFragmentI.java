package app.binding;

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;
import app.ui.base.ViewModelFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base for NativeFullScreen2Fragment. The component must implement HiltInjectorI.
 */
public abstract class HiltBindingFragmentI<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements Qd.c_2
 {

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    private volatile Nd.f_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;


    private void initializeComponentContext() {
      if (contextWrapper == null) {
        // The wrapper and disableGetContext are read from the same super context and both stay
        // fixed afterwards.
        contextWrapper = Nd.f_2.b(super.getContext(), this);
        disableGetContext = Jd.a_2.a(super.getContext());
      }
    }

    @Override
    public final Object d() {
      return getComponentManager().d();
    }

    @Override
    public Context getContext() {
      // Before attach there is no context to wrap, so null is returned unless disableGetContext is
      // set.
      if (super.getContext() == null && !disableGetContext) {
        return null;
      }
      initializeComponentContext();
      return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return Md.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
      super.onAttach(context);
      // Both onAttach overloads run this same sequence. The guards inside make repeating it
      // harmless.
      initializeComponentContext();
      inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater aInflater = super.onGetLayoutInflater(savedInstanceState);
      return aInflater.cloneInContext(Nd.f_2.c(aInflater, this));
    }

    public final Nd.f_2 getComponentManager() {
      // The volatile read here lets callers skip the lock after the manager has been created.
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
    }

    protected Nd.f_2 createComponentManager() {
      return new Nd.f_2(this);
    }

    /**
     * Reads the component through d(), which creates the component manager if needed.
     */
    protected void inject() {
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((HiltInjectorI) d()).injectFragment((NativeFullScreen2Fragment) Qd.e_2.a(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      Qd.d_2.c(
          wrappedContext == null || Nd.f_2.e(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

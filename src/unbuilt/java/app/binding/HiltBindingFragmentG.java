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
 * Attach-time setup: wraps the context, builds the component manager lazily and injects this
 * fragment once.
 */
public abstract class HiltBindingFragmentG<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements Qd.c_2
 {

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    private volatile Nd.f_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;


    private void initializeComponentContext() {
      if (contextWrapper == null) {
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
      // Before attach, super has no context. Null is returned then unless disableGetContext is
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
      // super.onAttach runs first so super.getContext() is available when the wrapper is built.
      super.onAttach(context);
      initializeComponentContext();
      inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater aInflater = super.onGetLayoutInflater(savedInstanceState);
      return aInflater.cloneInContext(Nd.f_2.c(aInflater, this));
    }

    public final Nd.f_2 getComponentManager() {
      // Double-checked locking. The field is volatile so a manager created under the lock is seen
      // fully built by other threads.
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

    protected void inject() {
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((HiltInjectorG) d()).injectFragment((Intro2Fragment) Qd.e_2.a(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Passes on first attach, or when Nd.f_2.e of the existing wrapper is this same activity.
      Qd.d_2.c(
          wrappedContext == null || Nd.f_2.e(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

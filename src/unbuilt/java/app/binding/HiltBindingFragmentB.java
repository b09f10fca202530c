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
 * Base for IntroFragment. Its component must implement SecondaryListener.
 */
public abstract class HiltBindingFragmentB<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements Qd.c_2
 {

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    private volatile Nd.f_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;


    private void initializeComponentContext() {
      // Only the first call builds the wrapper. It is never rebuilt, even on a later attach.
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
      // Null before attach, unless disableGetContext was set when the wrapper was built.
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
      initializeComponentContext();
      inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater aInflater = super.onGetLayoutInflater(savedInstanceState);
      return aInflater.cloneInContext(Nd.f_2.c(aInflater, this));
    }

    public final Nd.f_2 getComponentManager() {
      // The unlocked check avoids taking the lock once the manager exists. The second check stops
      // two threads from both creating it.
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
    }

    /**
     * Subclasses may override this. It is called at most once per fragment.
     */
    protected Nd.f_2 createComponentManager() {
      return new Nd.f_2(this);
    }

    protected void inject() {
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((SecondaryListener) d()).onSecondary((IntroFragment) Qd.e_2.a(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      // super.onAttach runs first, so the wrapper is built from the newly attached context.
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

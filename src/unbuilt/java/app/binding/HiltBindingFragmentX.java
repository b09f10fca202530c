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
 * Base for NativeFullScreenFragment. Its component is cast to HiltInjectorX during attach.
 */
public abstract class HiltBindingFragmentX<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements Qd.c_2
 {

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    private volatile Nd.f_2 componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject(). It is set before the component call and never reset.
     */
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
      if (super.getContext() == null && !disableGetContext) {
        // Null while detached unless disableGetContext was set when the wrapper was created.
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
      // Clones the inflater returned by super rather than changing it.
      return aInflater.cloneInContext(Nd.f_2.c(aInflater, this));
    }

    public final Nd.f_2 getComponentManager() {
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

    protected Nd.f_2 createComponentManager() {
      return new Nd.f_2(this);
    }

    protected void inject() {
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((HiltInjectorX) d()).injectFragment((NativeFullScreenFragment) Qd.e_2.a(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // Passes on first attach, or when Nd.f_2.e of the existing wrapper is this same activity.
      // Otherwise the retained-fragment message applies.
      Qd.d_2.c(
          wrappedContext == null || Nd.f_2.e(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

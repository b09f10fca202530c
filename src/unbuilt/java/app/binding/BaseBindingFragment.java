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
 * Casts its component to PrimaryListener and hands it this fragment, which must be an
 * Intro3Fragment.
 */
public abstract class BaseBindingFragment<VB extends a3.a_2, VM extends BaseViewModel> extends ViewModelFragmentBase<VB, VM> implements Qd.c_2
 {

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;
    private volatile Nd.f_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;


    private void initializeComponentContext() {
      // Runs once. Later calls keep the first wrapper and the disableGetContext value read at that
      // time.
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
      // Returns a clone so the inflater from super is left unchanged.
      return aInflater.cloneInContext(Nd.f_2.c(aInflater, this));
    }

    /**
     * Created on first use under componentManagerLock, so createComponentManager runs at most
     * once.
     */
    public final Nd.f_2 getComponentManager() {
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
     * Both onAttach overloads call this. The injected flag lets only the first call reach the
     * component.
     */
    protected void inject() {
      if (!injected) {
        // Hands this fragment to the component once for member injection.
        injected = true;
        ((PrimaryListener) d()).onPrimary((Intro3Fragment) Qd.e_2.a(this));
      }
    }


    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = contextWrapper;

      // A retained fragment re-attached to a different activity fails this condition.
      Qd.d_2.c(
          wrappedContext == null || Nd.f_2.e(wrappedContext) == activity,
          "onAttach called multiple times with different Context! "
              + "Hilt Fragments should not be retained.");
      initializeComponentContext();
      inject();
    }
}

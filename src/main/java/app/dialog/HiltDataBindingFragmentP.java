/*
 * Attaching wraps the host context once and injects once, using the component of a lazily built
 * FragmentComponentManager; getContext, the inflater and the ViewModel factory then hand out
 * objects bound to that component. After that, each onStart installs a key listener on the shown
 * dialog that swallows the back key and forwards its release to onBackPressed. Subclasses
 * therefore override onBackPressed instead of relying on the dialog's own cancel.
 */
package app.dialog;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import base.DataBindingFragmentBase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt base of DownloadingThemeDialog: same attach and inject flow, filling it through
 * FragmentInjectorM0. It also routes the back key to onBackPressed, so the dialog decides whether
 * back closes it.
 */
public abstract class HiltDataBindingFragmentP<DB extends ViewDataBinding> extends DataBindingFragmentBase<DB> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked read in getComponentManager sees a completely built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    private boolean injected;
    private final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads so injection happens once per fragment.
     */
    private boolean injectedFlag = false;

    // Builds the component context wrapper only once.
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized(this.componentLock) {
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

    protected void injectOnce() {
        if (!injectedFlag) {
            // Flipped before the call, so the nested onAttach overload skips injection and a
            // throwing inject is not retried.
            injectedFlag = true;
            ((FragmentInjectorM0) this.generatedComponent()).inject((DownloadingThemeDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null before attach; after detach, null or the old wrapper depending on the fix flag
        // stored by ensureContext.
        if (super.getContext() == null && !injected) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes while no wrapper exists yet; fails with the message if the kept wrapper belongs
        // to a different activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContext();
        injectOnce();
    }

    /** Whether back and a touch outside may close the dialog. */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Called on the back key while the dialog shows; closes nothing unless a subclass does. */
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        // getDialog is null when the fragment shows no dialog, for example when showsDialog is
        // false, so the listener is then skipped; it is set again on each start.
        if (dialog != null) {
            dialog.setOnKeyListener((d, keyCode, event) -> {
                // Other keys return false so the dialog handles them normally.
                if (keyCode != android.view.KeyEvent.KEYCODE_BACK) return false;
                // Back DOWN and UP both return true, which keeps the dialog from cancelling
                // itself; onBackPressed runs only on UP, so one press calls it once.
                if (event.getAction() == android.view.KeyEvent.ACTION_UP) onBackPressed();
                return true;
            });
        }
    }
}

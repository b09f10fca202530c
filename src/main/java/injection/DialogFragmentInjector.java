package injection;

import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment;

/** Hilt_BaseDialogFragment casts its fragment component to this type to fill a BaseDialogFragment. */
public interface DialogFragmentInjector {
    /**
     * Receives the concrete fragment whose injected members are to be set.
     */
    void injectBaseDialogFragment(BaseDialogFragment fragment);
}

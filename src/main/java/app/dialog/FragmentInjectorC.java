/*
 * Injector contract for BaseDialogFragment; HiltFragmentBaseH casts its component to it.
 */
package app.dialog;

public interface FragmentInjectorC {

    void inject(BaseDialogFragment fragment);
}

/*
 * Injector contract for ConfirmDialogFragment; HiltDataBindingFragmentN casts its component to it.
 */
package app.dialog;

public interface FragmentInjectorA0 {

    void inject(ConfirmDialogFragment fragment);
}

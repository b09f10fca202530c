/*
 * Injector contract for ConfirmDialog2; HiltDataBindingFragmentM casts its component to it.
 */
package app.dialog;

public interface FragmentInjectorU {

    void inject(ConfirmDialog2 fragment);
}

/*
 * Injector contract for VipPromptDialogFragment; HiltDataBindingFragmentO casts its component to
 * it.
 */
package app.dialog;

public interface FragmentInjectorF0 {

    void inject(VipPromptDialogFragment fragment);
}

/*
 * Declares a single inject method taking a ThemeDialogFragment instance.
 */
package app.dialog;

public interface FragmentInjectorI1 {

    void inject(ThemeDialogFragment fragment);
}

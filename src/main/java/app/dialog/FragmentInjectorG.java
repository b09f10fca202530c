/*
 * Injector contract with inject2 for CountdownDialog; HiltDataBindingFragmentK calls it once.
 */
package app.dialog;

public interface FragmentInjectorG {

    void inject2(CountdownDialog dialog);
}

/*
 * Declares a single inject method taking a GoHomeDialog instance.
 */
package app.dialog;

public interface FragmentInjectorN1 {

    void inject(GoHomeDialog fragment);
}

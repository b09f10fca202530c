/*
 * Declares a single inject method taking a SetRingSuccessFragment instance.
 */
package app.dialog;

public interface FragmentInjectorO2 {

    void inject(SetRingSuccessFragment fragment);
}

/*
 * Declares a single inject method taking a RingtoneRequestDialog instance.
 */
package app.dialog;

public interface FragmentInjectorG1 {

    void inject(RingtoneRequestDialog fragment);
}

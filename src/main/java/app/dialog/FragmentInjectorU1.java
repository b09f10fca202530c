/*
 * Declares a single inject method taking a VipPromptDialog instance.
 */
package app.dialog;

public interface FragmentInjectorU1 {

    void inject(VipPromptDialog fragment);
}

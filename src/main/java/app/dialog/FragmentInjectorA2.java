/*
 * Declares a single inject method taking an ExitRecommendFragment instance.
 */
package app.dialog;

public interface FragmentInjectorA2 {

    void inject(ExitRecommendFragment fragment);
}

/*
 * Declares a single inject method taking a HashtagRingtoneFragment instance.
 */
package app.dialog;

public interface FragmentInjectorH0 {

    void inject(HashtagRingtoneFragment fragment);
}

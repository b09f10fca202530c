/*
 * Declares a single inject method taking a MoodRingtoneDialog instance.
 */
package app.dialog;

public interface FragmentInjectorN0 {

    void inject(MoodRingtoneDialog fragment);
}

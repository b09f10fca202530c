/*
 * Callback whose single method receives an Intro3Fragment.
 */
package app.binding;

public interface PrimaryListener {
    void onPrimary(Intro3Fragment target);
}

package app.binding;

/**
 * Callback that receives an Intro2Fragment as its only argument.
 */
public interface SecondaryListener {
    void onSecondary(Intro2Fragment target);
}

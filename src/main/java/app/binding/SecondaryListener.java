package app.binding;

/**
 * Callback that receives an IntroFragment as its only argument.
 */
public interface SecondaryListener {
    void onSecondary(IntroFragment target);
}

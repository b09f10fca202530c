package base;

/**
 * The generated component implements this; injectOnce calls it at most once per fragment.
 */
public interface BaseDialogFragmentInjector {

    /**
     * HiltBaseDialogFragment casts its component to this type to fill a BaseDialogFragment.
     */
    void injectBaseDialogFragment(BaseDialogFragment fragment);
}

package app.dialog;

public interface FragmentInjectorM0 {

    /**
     * HiltDataBindingFragmentP casts its component to this type to fill a DownloadingThemeDialog.
     */
    void inject(DownloadingThemeDialog fragment);
}

package app.dialog;

public interface FragmentInjectorM0 {

    /**
     * HiltDataBindingFragmentP casts its component to this type to fill a DataBindingTarget.
     */
    void inject(DataBindingTarget fragment);
}

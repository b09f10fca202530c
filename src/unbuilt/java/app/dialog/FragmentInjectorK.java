package app.dialog;

public interface FragmentInjectorK {

    /**
     * HiltDataBindingFragmentI casts its component to this type to fill a RoomFlow.
     */
    void inject(RoomFlow dialog);
}

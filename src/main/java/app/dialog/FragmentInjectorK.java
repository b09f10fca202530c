package app.dialog;

public interface FragmentInjectorK {

    /**
     * HiltDataBindingFragmentI casts its component to this type to fill a BottomRingtoneSettingDialog.
     */
    void inject(BottomRingtoneSettingDialog dialog);
}

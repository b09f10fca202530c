/*
 * Injector contract for WatchAdDialog; HiltDataBindingFragmentL casts its component to it.
 */
package app.dialog;

public interface FragmentInjectorO {

    void inject(WatchAdDialog fragment);
}

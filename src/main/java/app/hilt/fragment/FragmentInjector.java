/*
 * Declares injection of a FragmentComponent, which GeneratedFragmentBaseV2 calls during attach.
 */
package app.hilt.fragment;

public interface FragmentInjector {
    void inject(FragmentComponent component);
}

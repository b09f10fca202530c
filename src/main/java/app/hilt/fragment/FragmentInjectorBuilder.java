/*
 * Declares injection of a SearchResultFragment, which GeneratedFragmentBaseV3 calls during attach.
 */
package app.hilt.fragment;

public interface FragmentInjectorBuilder {
    void inject(SearchResultFragment fragment);
}

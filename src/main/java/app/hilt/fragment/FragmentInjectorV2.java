/*
 * Declares injection of an ArtistDetailFragment, which GeneratedFragmentBase calls during attach.
 */
package app.hilt.fragment;

public interface FragmentInjectorV2 {
    void inject(ArtistDetailFragment fragment);
}

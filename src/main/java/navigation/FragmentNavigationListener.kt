package navigation

import androidx.fragment.app.Fragment

/** Told by a ChildFragmentNavigator around each push and removal. */
interface FragmentNavigationListener {
    /**
     * Called before a push starts; didPushFragment follows with the fragment pushed.
     */
    fun prepareToPushFragment()

    fun didPushFragment(fragment: Fragment)

    fun didRemoveFragment(fragment: Fragment)
}

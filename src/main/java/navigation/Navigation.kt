package navigation

import androidx.fragment.app.Fragment

/** A stack of fragments pushed into one container (an activity's or a fragment's children). */
interface Navigation {
    /** The fragment on top of the stack, or null when it is empty. */
    fun currentFragment(): Fragment?

    /** Removes [fragment] from the stack; false when it was not there. */
    fun popFragment(fragment: Fragment, isAnimated: Boolean = true): Boolean
}

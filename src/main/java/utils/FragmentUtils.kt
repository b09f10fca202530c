package utils

import androidx.fragment.app.Fragment
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import kotlin.reflect.KClass

/**
 * Fragment stack helpers of the earlier app version's screens. A screen opens, finds and closes
 * its sibling screens on the navigation of the BaseFragment that holds it (its parent).
 */
object FragmentUtils {
    /**
     * This is null when the parent is not a BaseFragment. Then add, find and pop do nothing, and
     * find returns null.
     */
    private fun parentOf(fragment: Fragment): BaseFragment? = fragment.parentFragment as? BaseFragment

    /** Pushes [fragment] under [tag] on the navigation that holds [host]. */
    fun addFragment(host: Fragment, fragment: Fragment, tag: String? = null) {
        // With no BaseFragment parent, the fragment is silently not shown.
        parentOf(host)?.pushChildFragment(fragment, tag = tag)
    }

    /** The fragment of [clazz] under [tag] on the navigation that holds [host], or null. */
    fun <F : Fragment> findFragment(host: Fragment, clazz: KClass<F>, tag: String? = null): F? =
        parentOf(host)?.findChildFragment(clazz, tag)

    /** Pops [fragment] off the navigation that holds it. */
    fun popFragment(fragment: Fragment) {
        parentOf(fragment)?.getNavigation()?.popFragment(fragment)
    }

    /** Removes [fragment] from the navigation that holds it, or else from its fragment manager. */
    fun remove(fragment: Fragment) {
        val parent = parentOf(fragment)
        if (parent != null) {
            parent.removeChildFragment(fragment)
        } else if (fragment.isAdded) {
            // This allows state loss, so removal still works after the state is saved. A fragment
            // that is not added is left alone.
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /** A screen that could not set itself up (no binding or view model) closes. */
    fun handleError(fragment: Fragment) {
        // This closes through the same path as remove, so a screen with no parent navigation
        // leaves its fragment manager.
        remove(fragment)
    }

    /**
     * Back on a screen with no child left and no parent navigation to pop it from: true lets the
     * host activity go on with its own back handling.
     */
    fun setFinishedAfterestart(fragment: Fragment): Boolean = parentOf(fragment) == null

    /** The screen's view model asked to hide the loading dialog. */
    fun onDeletedError(fragment: Fragment) {
        (fragment.activity as? BaseActivity)?.dismissLoading()
    }
}

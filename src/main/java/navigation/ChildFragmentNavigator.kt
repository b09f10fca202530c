package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.reflect.KClass

/**
 * The fragment stack of the earlier app version's screens, kept on [parent] (an activity's
 * fragment manager or a fragment's child manager). Pushed fragments are added on top of each other
 * under their tag, and [backStack] holds those tags in push order.
 */
class ChildFragmentNavigator(val parent: FragmentManager) : Navigation {
    var onFragmentNavigationListener: FragmentNavigationListener? = null

    /**
     * Holds tags in push order with the top last. Only this class updates it, so popTopFragment
     * and popFragment drop tags whose fragment is gone.
     */
    val backStack = mutableListOf<String>()

    /**
     * The tag defaults to the class name, as in the add methods; a fragment of another type under
     * that tag gives null.
     */
    fun <F : Fragment> findFragment(clazz: KClass<F>, tag: String? = null): F? =
        parent.findFragmentByTag(tag ?: clazz.java.name)?.let { if (clazz.java.isInstance(it)) clazz.java.cast(it) else null }

    private fun withArguments(fragment: Fragment, data: Bundle?, fragmentTag: String? = null) {
        // With nothing to add, the fragment's arguments are left untouched and may stay null.
        if (data == null && fragmentTag == null) return
        val args = fragment.arguments ?: Bundle()
        // New data is merged over the existing arguments, and equal keys are overwritten.
        data?.let { args.putAll(it) }
        fragmentTag?.let { args.putString("FRAGMENT_NAME_TAG", it) }
        fragment.arguments = args
    }

    /** Adds [fragment] to the container without making it part of the stack. */
    fun addFragment(containerViewId: Int, fragment: Fragment, data: Bundle? = null, tag: String? = null, hasStackName: Boolean = false) {
        // Not recorded in backStack, so popTopFragment and currentFragment never see it;
        // hasStackName only touches the system back stack.
        withArguments(fragment, data)
        val name = tag ?: fragment.javaClass.name
        parent.beginTransaction().add(containerViewId, fragment, name).apply {
            if (hasStackName) addToBackStack(name)
        }.commitAllowingStateLoss()
    }

    /** Puts [fragment] on top of the stack in the container. */
    fun pushFragment(
        fragment: Fragment,
        data: Bundle? = null,
        tag: String? = null,
        isAnimated: Boolean = false,
        containerViewId: Int = 0,
        hasStackName: Boolean = false,
        fragmentTag: String? = null
    ) {
        onFragmentNavigationListener?.prepareToPushFragment()
        withArguments(fragment, data, fragmentTag)
        val name = tag ?: fragment.javaClass.name
        parent.beginTransaction().apply {
            // Set before add() so that the animations apply to it.
            if (isAnimated) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            // A containerViewId of 0 adds the fragment without placing it in any container.
            add(containerViewId, fragment, name)
            if (hasStackName) addToBackStack(name)
        }.commitAllowingStateLoss()
        // The tag is recorded at once, though the commit runs later; pushing the same tag twice
        // records it twice.
        backStack.add(name)
        onFragmentNavigationListener?.didPushFragment(fragment)
    }

    /** Replaces whatever the container shows with [fragment], which becomes the only entry. */
    fun replaceFragment(containerViewId: Int, fragment: Fragment, tag: String? = null, fragmentTag: String? = null) {
        withArguments(fragment, null, fragmentTag)
        val name = tag ?: fragment.javaClass.name
        parent.beginTransaction().replace(containerViewId, fragment, name).commitAllowingStateLoss()
        // This clears every entry, including tags of fragments in other containers.
        backStack.clear()
        backStack.add(name)
    }

    fun removeFragment(fragment: Fragment) {
        parent.beginTransaction().remove(fragment).commitAllowingStateLoss()
        // Only the first matching tag is removed, and a fragment without a tag leaves backStack
        // unchanged.
        fragment.tag?.let { backStack.remove(it) }
        onFragmentNavigationListener?.didRemoveFragment(fragment)
    }

    /** Removes the top entry; false when the stack is empty. */
    fun popTopFragment(): Boolean {
        val name = backStack.lastOrNull() ?: return false
        val fragment = parent.findFragmentByTag(name)
        // A tag whose fragment is gone is dropped, and false is returned without trying the next
        // entry.
        if (fragment == null) {
            backStack.removeAt(backStack.size - 1)
            return false
        }
        removeFragment(fragment)
        return true
    }

    override fun popFragment(fragment: Fragment, isAnimated: Boolean): Boolean {
        // Fragments added through addFragment are not in backStack, so they return false.
        if (fragment.tag !in backStack) return false
        removeFragment(fragment)
        return true
    }

    /**
     * Removes the entries above [tag]; [tag] itself goes too when [inclusive] or when it is the top
     * entry. An unknown tag changes nothing.
     */
    fun popFragment(tag: String?, inclusive: Boolean) {
        // A null tag changes nothing, and the latest entry with this tag is the one used.
        val index = backStack.lastIndexOf(tag ?: return)
        if (index < 0) return
        // For a stack [A, B, C]: tag A removes C and B, and also A when inclusive; tag C always
        // removes C.
        val last = if (inclusive || index == backStack.size - 1) index else index + 1
        // The slice is copied and reversed, so removal runs from the top down without disturbing
        // the list being iterated.
        for (name in backStack.subList(last, backStack.size).toList().reversed()) {
            parent.findFragmentByTag(name)?.let { removeFragment(it) } ?: backStack.remove(name)
        }
    }

    fun peekFragmentTag(): String? = backStack.lastOrNull()

    /**
     * Null when the stack is empty or the top tag has no fragment yet, such as right after a push
     * whose commit has not run.
     */
    override fun currentFragment(): Fragment? = backStack.lastOrNull()?.let { parent.findFragmentByTag(it) }
}

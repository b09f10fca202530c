package base

import androidx.fragment.app.Fragment
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity

/**
 * Puts [fragment] into the host activity's container [id] (replacing what is there when
 * [isReplace]), under [tag], kept on the back stack when [addToBackStack]. [animType] is the
 * earlier version's transition number; the container's default transition is used.
 */
fun Fragment.addFragment(
    fragment: Fragment,
    tag: String? = null,
    addToBackStack: Boolean = true,
    id: Int,
    isReplace: Boolean = false,
    @Suppress("UNUSED_PARAMETER") animType: Int = 0,
) {
    // requireActivity throws if the fragment is not attached to an activity.
    val transaction = requireActivity().supportFragmentManager.beginTransaction()
    if (isReplace) transaction.replace(id, fragment, tag) else transaction.add(id, fragment, tag)
    // The back stack entry is named by the tag; popping it undoes this add or replace.
    if (addToBackStack) transaction.addToBackStack(tag)
    // The commit still goes through after the activity has saved its state, instead of throwing;
    // the change may then be lost on restore.
    transaction.commitAllowingStateLoss()
}

/** Shows the host activity's loading dialog, or closes it when [hide]. */
fun Fragment.setLoading(hide: Boolean) {
    // Does nothing when the fragment is detached or its host is not a BaseActivity.
    val host = activity as? BaseActivity ?: return
    if (hide) host.dismissLoading() else host.showLoading()
}

package extensions

import android.view.View
import androidx.fragment.app.Fragment
import app.util.hide
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import kotlin.reflect.KClass

/** The earlier app version's view visibility helpers: VISIBLE or GONE. */
fun View.show() = visibility(true)

/**
 * Same as show(): both set VISIBLE.
 */
fun View.visible() = visibility(true)

/**
 * This goes through app.util.hide, not the private helper below.
 */
fun View.gone() = hide()

/** True hides the view (GONE), false shows it. */
fun View.setGone(gone: Boolean) = visibility(!gone)

/** True shows the view, false hides it (GONE). */
fun View.setVisible(visible: Boolean) = visibility(visible)

/** GONE when the condition holds, else VISIBLE. */
fun View.goneIf(condition: Boolean) = visibility(!condition)

/** VISIBLE when the condition holds, else GONE. */
fun View.visibleIf(condition: Boolean) = visibility(condition)

/**
 * Both INVISIBLE and GONE count as not visible.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Never INVISIBLE: a hidden view is always GONE and takes no space.
 */
private fun View.visibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The fragment of [clazz] (by [tag], else by its class name) in this fragment's host screen, or null. */
fun <T : Fragment> Fragment.findParentFragment(clazz: KClass<T>, tag: String? = null): T? =
    (activity as? BaseActivity)?.findFragment(clazz, tag)

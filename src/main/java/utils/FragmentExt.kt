package utils

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Shows the dialog unless the manager has saved its state (a show then would throw). */
fun DialogFragment.showSafely(fragmentManager: FragmentManager, tag: String) {
    // This also returns when the dialog is already added, so a second call never adds it twice.
    if (fragmentManager.isStateSaved || isAdded) return
    show(fragmentManager, tag)
}

/** Dismisses the dialog if it is shown; after the state is saved it dismisses allowing state loss. */
fun DialogFragment.dismissSafely() {
    if (!isAdded) return
    // dismiss() after the state is saved would throw; the state-loss variant avoids that.
    if (parentFragmentManager.isStateSaved) dismissAllowingStateLoss() else dismiss()
}

/** Runs [block] after [delayMillis] on this fragment's lifecycle scope (cancelled with the fragment). */
fun Fragment.launchAfterDelay(delayMillis: Long, block: () -> Unit): Job =
    lifecycleScope.launch {
        // The scope follows the fragment, not its view. block may run while the view is gone, but
        // never after the fragment is destroyed.
        delay(delayMillis)
        block()
    }

/** VISIBLE when [condition] holds, else GONE. */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/*
 * Helpers for activities, views and fragments: edge-to-edge window setup on API 35 and up, a
 * three-finger hold detector, a fragment add-or-replace with optional animations, and a guarded
 * dialog show. The touch helper keeps its hold state in locals captured by its listener.
 */
package app.util

import android.app.Activity
import android.os.Build
import android.view.MotionEvent
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.base.ViewModelFragmentBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Activity.setupEdgeToEdge() {
    // Below API 35 nothing is changed, so older devices keep the default window insets handling.
    if (Build.VERSION.SDK_INT >= 35) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.isNavigationBarContrastEnforced = false

        (this as? AppCompatActivity)?.enableEdgeToEdge()
    }
}

fun View.setOnThreeFingerHoldListener(
    lifecycleOwner: LifecycleOwner,
    holdDuration: Long = 5000L, // 5 second hold duration
    onThreeFingerHold: () -> Unit
) {
    // These locals live in the listener's closure, and calling this again installs a new listener
    // with its own fresh state.
    var isHeld = false
    var holdJob: Job? = null

    setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN -> {
                AppLog.logInfo("HIHI --> pointer count: ${event.pointerCount}")
                // Only exactly three pointers start the timer, so a fourth finger going down
                // neither starts nor restarts it.
                if (event.pointerCount == 3) {
                    if (!isHeld) {
                        isHeld = true
                        // Because it is launched in lifecycleScope, the pending callback is also
                        // dropped when the owner is destroyed.
                        holdJob = lifecycleOwner.lifecycleScope.launch {
                            delay(holdDuration)
                            onThreeFingerHold()
                        }
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Reset when any finger is lifted
                if (event.actionMasked != MotionEvent.ACTION_POINTER_UP || event.pointerCount - 1 < 3) {
                    isHeld = false
                    holdJob?.cancel()
                    holdJob = null
                }
            }
        }
        true
    }
}

fun AppCompatActivity.replaceFragmentWithAnimations(
    fragment: Fragment,
    containerId: Int,
    addToBackstack: Boolean,
    backstackTag: String?,
    enterAnim: Int?, exitAnim: Int?, popEnterAnim: Int?, popExitAnim: Int?
) {
    val oldFragment = supportFragmentManager.findFragmentByTag(backstackTag)
    supportFragmentManager.beginTransaction().apply {
        // Custom animations only apply to operations added after they are set
        if (enterAnim != null && exitAnim != null && popEnterAnim != null && popExitAnim != null) {
            setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        }
        // The fragment found by backstackTag decides the mode: replace only when it is a
        // ViewModelFragmentBase, otherwise the new fragment is stacked on top.
        if (oldFragment is ViewModelFragmentBase<*, *>) {
            replace(containerId, fragment)
        } else {
            add(containerId, fragment)
        }

        if (addToBackstack) addToBackStack(backstackTag)
    }.commit()
}

fun DialogFragment.showDialogSafely(
    fragmentManager: FragmentManager,
    tag: String, allowOverride: Boolean = true // true: override existing dialog, false: do nothing if another dialog is already active
) {
    // --- Prevent state loss ---
    if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
        AppLog.logInfo("Skip show dialog '$tag': FragmentManager state is saved or destroyed.")
        return
    }

    val existingWithSameTag = fragmentManager.findFragmentByTag(tag)
    if (existingWithSameTag != null && existingWithSameTag.isAdded) {
        AppLog.logInfo("Skip show dialog '$tag': Dialog with same tag is already visible.")
        return
    }

    // Any added dialog counts, including one with a different tag; with allowOverride true the new
    // dialog is simply added alongside it.
    val anyActiveDialog = fragmentManager.fragments.any { it is DialogFragment && it.isAdded }
    if (anyActiveDialog && !allowOverride) {
        AppLog.logInfo("Skip show dialog '$tag': Another DialogFragment is currently active.")
        return
    }

    try {
        fragmentManager.beginTransaction()
            .add(this, tag)
            .commit()
    } catch (e: Exception) {
        AppLog.logInfo("Failed to show dialog '$tag': ${e.localizedMessage}")
    }
}

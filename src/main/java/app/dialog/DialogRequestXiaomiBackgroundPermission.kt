/*
 * Asks the user to grant a background permission through XiaomiPermissionHelper. The title text
 * opens the settings screen and records whether that screen opened. On the next onResume the
 * dialog checks whether the permission is now granted; if so it reports true, runs the granted
 * callback and dismisses. Any other dismissal reports false. findOrCreate acts as a toggle: it
 * builds a new dialog when none is found under its tag, and closes the existing one otherwise.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding2.HeaderBinding
import app.res.LayoutIds
import app.util.XiaomiPermissionHelper
import app.util.setOnSafeClickListener

class DialogRequestXiaomiBackgroundPermission : BaseDialogFragment() {

    /**
     * Nulled in onDestroyView so the dialog does not keep a destroyed view hierarchy.
     */
    private var binding: HeaderBinding? = null
    private var permissionGranted = false
    /**
     * Set only when the settings screen actually opened, so onResume does not check the permission
     * after the user merely comes back from elsewhere.
     */
    private var checkPermissionOnResume = false
    private var onPermissionGranted: (() -> Unit)? = null
    private var onDismissResult: ((Boolean) -> Unit)? = null
    private var isCancelable = true
    private var isFullWidth = true

    override fun isCancelOnTouchOutside(): Boolean = isCancelable

    override fun getLayoutRes(): Int = LayoutIds.dialogRequestXiaomiBackgroundPermission

    override fun onViewInflated(view: View) {
        binding = HeaderBinding.bind(view)
        binding?.titleText?.setOnSafeClickListener {
            checkPermissionOnResume = XiaomiPermissionHelper.openBackgroundPermissionSettings(requireContext())
        }
        // Both the subtitle and the icon just dismiss, which leads to onDismiss reporting false.
        binding?.subtitleText?.setOnSafeClickListener { dismiss() }
        binding?.icon?.setOnSafeClickListener { dismiss() }
    }

    override fun shouldUseAnimations(): Boolean = isFullWidth

    fun setOnPermissionGranted(callback: (() -> Unit)?) {
        onPermissionGranted = callback
    }

    fun setOnDismissResult(listener: ((Boolean) -> Unit)?) {
        onDismissResult = listener
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Once onResume has reported true, this guard stops the dismiss that follows from also
        // reporting false.
        if (!permissionGranted) {
            onDismissResult?.invoke(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the settings screen: close once the permission has been granted
        if (checkPermissionOnResume && isAdded && XiaomiPermissionHelper.isBackgroundPermissionGranted(requireContext())) {
            permissionGranted = true
            // Results are delivered before dismiss, so the true result comes first and onDismiss
            // then sees permissionGranted set.
            onDismissResult?.invoke(true)
            onPermissionGranted?.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The layout is set in onStart because the dialog window exists by then; it takes full
        // width and wraps its content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        // Returns a new dialog, or dismisses an already shown one and returns null
        fun findOrCreate(fragmentManager: FragmentManager): DialogRequestXiaomiBackgroundPermission? {
            // Only a fragment added under this exact tag is found.
            val dialogTag = "DialogRequestXiaomiBackgroundPermission"
            val existing = fragmentManager.findFragmentByTag(dialogTag)
            return if (existing == null) {
                DialogRequestXiaomiBackgroundPermission()
            } else {
                (existing as? DialogFragment)?.dismiss()
                // Null tells the caller that an existing dialog was closed and nothing new should
                // be shown.
                null
            }
        }
    }
}

/*
 * Provides a base dialog fragment whose onCreateDialog builds a Dialog with a back-press hook and
 * inflates the subclass layout from getLayoutRes. It styles the window as full width, transparent,
 * dimmed and pinned to the bottom, then calls onViewInflated and initializes AdsManager with the
 * stored language code. Subclasses change behaviour by overriding isCancelOnTouchOutside,
 * shouldUseAnimations, getWindowAnimationRes and isBackPressAllowed, whose defaults come from
 * private fields. onStart hides the navigation bar, using a WindowInsetsController on API 30 and
 * later and system UI flags on older versions. show skips the transaction once the manager has
 * saved its state or been destroyed.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentManager
import app.ads.AdsManager
import app.prefs2.AppPreferencesHelper
import javax.inject.Inject

abstract class BaseDialogFragment : HiltFragmentBaseH() {

    @Inject
    lateinit var appPreferencesHelperBase: AppPreferencesHelper

    /**
     * Both references are set in onCreateDialog and cleared in onDetach.
     */
    private var contentView: View? = null
    private var dialog: Dialog? = null

    /**
     * Returns false unless a subclass overrides it, and its value also sets whether touches
     * outside cancel the dialog.
     */
    open fun isCancelOnTouchOutside() = cancelOnTouchOutside

    protected abstract fun getLayoutRes(): Int

    /**
     * Runs once the layout has been inflated and set on the dialog, so subclasses can bind views
     * here; the base does nothing.
     */
    protected open fun onViewInflated(view: View) {

    }

    open fun shouldUseAnimations() = animationsEnabled

    open fun getWindowAnimationRes(): Int = windowAnimationRes

    // Whether a back press may close the dialog
    open fun isBackPressAllowed(): Boolean = true

    private var cancelOnTouchOutside: Boolean = false
    private var animationsEnabled: Boolean = false
    /**
     * Applied to the window only when shouldUseAnimations returns true.
     */
    private var windowAnimationRes: Int = app.res.StyleIds.dialogAnimation


    override fun onDetach() {
        dialog = null
        super.onDetach()
        contentView = null

    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Guard against visiting the activity after is on pause.
        if (!manager.isStateSaved && !manager.isDestroyed) {
            // Any exception from the transaction is swallowed, so the call then quietly shows
            // nothing.
            try {
                super.show(manager, tag)
            } catch (ex: Exception) {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // On API 30 and later the navigation bar is hidden through the insets controller, and a
        // swipe brings it back for a short time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            getDialog()?.window?.setDecorFitsSystemWindows(false)
            getDialog()?.window?.insetsController?.let { controller ->
                controller.hide(android.view.WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior =
                    android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Older versions let the layout extend under the system bars and use sticky immersive
            // flags to keep navigation hidden.
            getDialog()?.window?.setFlags(
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            getDialog()?.window?.decorView?.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                            or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val theme = getTheme()
        val dialog = object : Dialog(context, theme) {
            var backPressCallback: (() -> Boolean)? = null
            var dismissOnBack: Boolean = false
            // A back press closes the dialog only when the callback returns true; if no callback
            // is set it never closes.
            override fun onBackPressed() {
                if (backPressCallback?.invoke() == true) {
                    super.onBackPressed()
                }
            }
        }

        // The callback is a function reference rather than a stored value, so a subclass override
        // is checked again on every back press.
        dialog.backPressCallback = ::isBackPressAllowed
        dialog.dismissOnBack = isCancelOnTouchOutside()

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Any exception during setup is swallowed and the dialog is still returned, with only the
        // steps that ran before the failure applied.
        try {
            // Inflating with a null root drops the root's own layout params, so the window size is
            // set explicitly below.
            val view = dialog.layoutInflater.inflate(getLayoutRes(), null, false)
            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside())
            dialog.window?.apply {
                setLayout(
                    android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT
                )
                setBackgroundDrawableResource(android.R.color.transparent)
                // Set up translucent background for transparency effect
                setDimAmount(0.5f) // Lower value makes the background more transparent
                setGravity(android.view.Gravity.BOTTOM) // Position it near the bottom of the screen
                if (shouldUseAnimations()) {
                    attributes.windowAnimations = getWindowAnimationRes()
                }
            }

            contentView = view
            this.dialog = dialog
            onViewInflated(view)
            val language = appPreferencesHelperBase.languageCode
            // An empty stored language code means AdsManager is initialized without one, and only
            // when a context is still available.
            if (language.isEmpty()) {
                this.context?.let { AdsManager.getInstance().initialize(it) }
            } else {
                AdsManager.getInstance().initialize(
                    requireContext(),
                    appPreferencesHelperBase.languageCode
                )
            }
        } catch (throwable: Exception) {
        }
        return dialog
    }
}

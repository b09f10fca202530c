/*
 * Serves as the shared parent for the app's screens: onCreate builds a ChildFragmentNavigator that
 * reports back to this activity, inflates the layout from getLayoutId, calls init, then starts ads
 * and sets up LanguageManager with the stored language when one has been chosen. Navigation
 * callbacks are relayed to the deepest current fragment and its children, and back presses go to
 * that fragment first. One progress dialog is shown and dismissed under the isLoading flag. Posted
 * work runs on a main-looper handler whose pending callbacks are cleared in onDestroy.
 */
package com.raltavo.entertainment.freeringtone.ui.base.activity

import ads.AdManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import Xb.BannerAdLoader2 as BannerAdLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.base.dialog.ProgressDialogFragment
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import com.raltavo.entertainment.freeringtone.ui.custom.NetworkAlertDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.DialogCheckNetwork
import app.util.AppUtils
import app.ads.AdsManager as LanguageManager
import debug.DebugTools
import event.DefaultCloseEvent
import kotlin.reflect.KClass
import org.greenrobot.eventbus.Subscribe
import navigation.ChildFragmentNavigator
import navigation.FragmentNavigationListener
import navigation.Navigation
import storage.LocalStorage
import timber.log.Timber
import tracking.TrackingLogger

/**
 * Subclasses supply getLayoutId and may override init; localStorage and adManager are lateinit and
 * must be set by the time onCreate reads them after super.onCreate, or an
 * UninitializedPropertyAccessException is thrown.
 */
abstract class BaseActivity : Hilt_BaseActivity(), FragmentNavigationListener {

    /**
     * Root view inflated in onCreate; hiddenKeyboard reads it, so calling that before onCreate
     * throws.
     */
    lateinit var view: View
    lateinit var localStorage: LocalStorage

    lateinit var loadBannerAds: BannerAdLoader
    private val mHandler = Handler(Looper.getMainLooper())
    open var delayMillis = 600L

    lateinit var adManager: AdManager

    /**
     * Set true in onCreate and onResume and false in onPause, so it reflects this activity only.
     */
    var isAppInForeground: Boolean = false
    private lateinit var mNavigation: ChildFragmentNavigator

    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Pairs showLoading with dismissLoading: each runs its body only when the other ran last, so a
     * second showLoading while loading does nothing.
     */
    private var isLoading = false
    var dialogCheckNetwork: DialogCheckNetwork? = null

    var isLoadedData: Boolean = false

    private var hasShownNetworkDialog = false

    abstract fun getLayoutId(): Int

    /**
     * Searches only the activity's own fragment manager, not child managers, and returns the last
     * fragment of type T or null.
     */
    inline fun <reified T : Fragment> findFragment(): T? =
        supportFragmentManager.fragments.lastOrNull { it is T } as T?

    open fun <T : Fragment> findFragment(clazz: KClass<T>, tag: String? = null): T? {
        // Looks up by the given tag or, when tag is null, the class's Java name; a fragment of
        // another type under that tag makes cast throw, which becomes null.
        return try {
            (supportFragmentManager.findFragmentByTag(tag ?: clazz.java.name)
                ?.let { clazz.javaObjectType.cast(it) })
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Records the top tag, pops each top tag non-inclusively until peekFragmentTag gives null,
     * then pops the recorded tag with the caller's inclusive flag; on an empty stack fragmentId is
     * null and that null is passed to the final pop.
     */
    open fun popToRoot(inclusive: Boolean = true) {
        val fragmentId = mNavigation.peekFragmentTag()
        var tmpFragId = mNavigation.peekFragmentTag()
        while (tmpFragId != null) {
            mNavigation.popFragment(tag = tmpFragId, inclusive = false)
            tmpFragId = mNavigation.peekFragmentTag()
        }

        mNavigation.popFragment(tag = fragmentId, inclusive = inclusive)
    }

    /**
     * Uses the given view, else the focused EditText; with neither it forces the soft input on
     * through toggleSoftInput.
     */
    fun showKeyboard(view: View? = null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentView = view ?: (currentFocus as? EditText)
        if (currentView != null) {
            imm.showSoftInput(currentView, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    /**
     * Children of the deepest current fragment hear about the push before that fragment itself;
     * nothing happens when no BaseFragment is current.
     */
    override fun didPushFragment(fragment: Fragment) {
        getTopFragment()?.let { topFragment ->
            topFragment.childFragmentManager.fragments.forEach {
                (it as? BaseFragment)?.didPushFragment(fragment)
            }
            topFragment.didPushFragment(fragment)
        }
    }

    /**
     * Same order as didPushFragment: children first, then the top fragment.
     */
    override fun didRemoveFragment(fragment: Fragment) {
        getTopFragment()?.let { topFragment ->
            topFragment.childFragmentManager.fragments.forEach {
                (it as? BaseFragment)?.didRemoveFragment(fragment)
            }
            topFragment.didRemoveFragment(fragment)
        }
    }

    open fun init(view: View) {
    }

    /**
     * isLoading is cleared before dismissing, so a failed dismiss is retried once on the handler
     * and not by later calls.
     */
    fun dismissLoading() {
        if (!isFinishing && isLoading && !isDestroyed) {
            isLoading = false
            try {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = null
            } catch (e: Exception) {
                // post drops this retry if the activity is already finishing or destroyed.
                post {
                    try {
                        progressDialog?.dismissAllowingStateLoss()
                        progressDialog = null
                    } catch (ignored: Exception) {
                        // The first failure is the one reported
                        Timber.tag("[appInfo_$TAG_NAME]").d(e, "dismissLoading")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    fun getAllFragments(): List<BaseFragment> =
        supportFragmentManager.fragments.mapNotNull { it as? BaseFragment }

    /**
     * Descends through each fragment's own navigation while its current fragment is a
     * BaseFragment; e.g. A whose navigation shows B, whose navigation shows nothing, returns B.
     */
    fun getTopFragment(): BaseFragment? {
        var fragment = navigation.currentFragment() as? BaseFragment
        while (fragment != null) {
            val f = fragment.getNavigation()?.currentFragment() as? BaseFragment ?: break
            fragment = f
        }
        return fragment
    }

    val navigation: Navigation
        get() = mNavigation

    /**
     * Default only logs the code and data; subclasses override to act on them.
     */
    open fun handleResponse(code: Int, data: Any?) {
        Timber.tag("[appInfo_$TAG_NAME]").d("Error status = $code ; cause = ${data?.toString()}")
    }

    fun hiddenKeyboard() {
        // Prefers the focused view inside the root view, falling back to the content view; its
        // window token is used to hide the keyboard.
        val view = (this.view.findFocus() ?: (findViewById<View>(android.R.id.content))) ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    /**
     * With more than one back stack entry the deepest fragment handles back and its result is
     * ignored; with one or none, a false result stops here, and otherwise (also when no
     * BaseFragment exists) default back runs only if shouldOverrideBackPressed is true.
     */
    override fun onBackPressed() {
        if (mNavigation.backStack.size > 1) {
            getTopFragment()?.onBackPressed()
        } else {
            if (getTopFragment()?.onBackPressed() == false) return
            if (shouldOverrideBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Returning false makes the last back press do nothing at the activity level.
     */
    open fun shouldOverrideBackPressed(): Boolean = true

    /**
     * Passes to the navigator's current fragment only, not the deepest one that getTopFragment
     * would return.
     */
    open fun onBackPressedLoading() {
        (navigation.currentFragment() as? BaseFragment)?.onBackPressedLoading()
    }

    @Synchronized
    fun showLoading(shouldCancelable: Boolean, canGoBack: Boolean) {
        // Locks both the activity, through @Synchronized, and the string literal; the isLoading
        // check then ignores calls while a dialog is up.
        synchronized("ProgressDialog") {
            if (!isFinishing && !isLoading && !isDestroyed) {
                isLoading = true
                try {
                    // Reuses the kept dialog if dismissLoading has not cleared it, and shows it
                    // under its class name only when it is not already added.
                    val dialog = progressDialog ?: ProgressDialogFragment()
                    progressDialog = dialog
                    if (!dialog.isAdded) {
                        dialog.setCanceledOnTouchOutside(shouldCancelable)
                        dialog.setCanGoBack(canGoBack)
                        dialog.show(
                            supportFragmentManager,
                            ProgressDialogFragment::class.java.name
                        )
                    }
                } catch (e: Exception) {
                    // A failed show is recorded but leaves isLoading true, so later showLoading
                    // calls are skipped until dismissLoading runs.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Defaults: not cancelable by an outside touch, back allowed.
     */
    fun showLoading() = showLoading(false, true)

    fun showToast(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The action is dropped when the activity is finishing or destroyed; otherwise it runs later
     * on the main thread.
     */
    fun post(action: () -> Unit) {
        if (!isFinishing && !isDestroyed) {
            mHandler.post { action() }
        }
    }

    open fun showDialogCheckNetwork(shouldUpdateButton: Boolean = false) {}

    open fun didClickConfirmNetwork() {}

    val isTransparentStatusBar: Boolean
    get() = window.statusBarColor == Color.TRANSPARENT

    /**
     * True only when the flags equal exactly the three set by setHiddenStatusBar(true); any extra
     * flag makes it false.
     */
    val isHiddenStatusBar: Boolean
    get() = window.decorView.systemUiVisibility == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN)

    fun setTransparentStatusBar(value: Boolean) {
        // Turning transparency off restores color_primary, not the color in use before.
        window.statusBarColor = if (value) Color.TRANSPARENT else ContextCompat.getColor(this, R.color.color_primary)
    }

    fun setHiddenStatusBar(value: Boolean) {
        // Replaces every visibility flag, including the light status bar flag; both branches keep
        // the layout-stable and layout-fullscreen flags, so only FULLSCREEN is toggled.
        window.decorView.systemUiVisibility = if (value) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Also sets the status bar to color_primary, whatever value is.
     */
    open fun setTransparentNavigationBar(value: Boolean) {
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, value)
        window.navigationBarColor = if (value) Color.TRANSPARENT else Color.BLACK
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_primary)
    }

    /**
     * Sets or clears only the given bits; e.g. flags 0b0101 with bits 0b0100 and on false gives
     * 0b0001.
     */
    open fun setWindowFlag(bits: Int, on: Boolean) {
        val win = getWindow()
        val winParams = win.getAttributes()
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.setAttributes(winParams)
    }

    /**
     * Runs for each DefaultCloseEvent posted while this instance is registered with EventBus; this
     * class does not register itself.
     */
    @Subscribe
    fun onBackRingtoneDownloadedEvent(event: DefaultCloseEvent) {
        AppUtils.onBackRingtoneDownloaded()
    }

    /**
     * The navigator is assigned before super.onCreate, so mNavigation already exists while
     * fragments are restored there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatusBar()
        isAppInForeground = true
        mNavigation = ChildFragmentNavigator(this.supportFragmentManager)
        mNavigation.onFragmentNavigationListener = this
        super.onCreate(savedInstanceState)
        // Inflated with no parent and set as content; init receives this same view.
        view = layoutInflater.inflate(getLayoutId(), null)
        setContentView(view)

        init(view)

        /**
         * Load banner ads in activity
         * */
        loadBannerAds = BannerAdLoader(this, adManager.eventTracker)
        adManager.startAds()

        // Without a saved language choice LanguageManager is initialized with defaults, otherwise
        // with the stored language.
        if (!localStorage.isLanguageSelected()) {
            LanguageManager.getInstance().initialize(this)
        } else {
            LanguageManager.getInstance().initialize(
                this,
                localStorage.getLanguage()
            )
        }
    }

    /**
     * Clearing the handler stops actions queued with post or postDelayed from running after
     * destroy; the banner loader is destroyed only if onCreate got far enough to create it.
     */
    override fun onDestroy() {
        progressDialog = null
        mHandler.removeCallbacksAndMessages(null)
        if (::loadBannerAds.isInitialized) {
            loadBannerAds.destroy()
        }

        super.onDestroy()
    }

    companion object {
        const val TAG_NAME = "BaseActivity"
    }

    override fun onPause() {
        super.onPause()
        isAppInForeground = false
    }

    override fun onResume() {
        super.onResume()
        isAppInForeground = true
    }

    /**
     * Same guard as the lambda post: nothing is queued once finishing or destroyed.
     */
    fun post(action: Runnable) {
        if (!isFinishing && !isDestroyed) {
            mHandler.post(action)
        }
    }

    fun postDelayed(action: Runnable, delayMillis: Long) {
        if (!isFinishing && !isDestroyed) {
            mHandler.postDelayed(action, delayMillis)
        }
    }

    /**
     * Needs the same Runnable instance that was posted; actions passed to the lambda post are
     * wrapped in a new Runnable and cannot be removed here.
     */
    fun removeCallbacks(action: Runnable) {
        mHandler.removeCallbacks(action)
    }

    override fun prepareToPushFragment() {
        getTopFragment()?.let { topFragment ->
            topFragment.childFragmentManager.fragments.forEach {
                (it as? BaseFragment)?.prepareToPushFragment()
            }
            topFragment.prepareToPushFragment()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A four-finger touch switches on the debug tooling
        if (event.pointerCount == 4) {
            DebugTools.enableLogcat()
            MainApplication.getInstance().eventTracker

            TrackingLogger.isDebugEnabled = true
        }

        // The event is always passed on to default handling, four pointers or not.
        return super.onTouchEvent(event)
    }

    // Clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from the decor view
    private fun setLightStatusBar() {
        val flags = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags
    }

    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    fun showAlertNetworkWeak() {
        // The color changes 300 ms later on a fresh main-looper handler, which onDestroy does not
        // clear.
        Handler(Looper.getMainLooper()).postDelayed({
            setStatusBarColor(window, ContextCompat.getColor(this, R.color.color_169195))
        }, 300)

        // On dismiss the status bar turns white and the light status bar flag is cleared again.
        NetworkAlertDialog(context = this,
            typeDialog = 2,
            callbackClickNegative = {},
            callbackDismiss = {
                setStatusBarColor(window, ContextCompat.getColor(this, R.color.white))
                setLightStatusBar()
            }).show()
    }

    /**
     * Same sequence as showAlertNetworkWeak, with typeDialog 0 and the colors given as numeric
     * resource IDs.
     */
    fun showAlertNetworkLoss() {
        Handler(Looper.getMainLooper()).postDelayed({
            setStatusBarColor(window, ContextCompat.getColor(this, 2131099765))
        }, 300)

        NetworkAlertDialog(context = this,
            typeDialog = 0,
            callbackClickNegative = {},
            callbackDismiss = {
                setStatusBarColor(window, ContextCompat.getColor(this, 2131099866))
                setLightStatusBar()
            }).show()
    }

    /**
     * Same sequence with typeDialog 1; the delayed color is color_2BCA79 and the dismiss color is
     * a numeric resource ID.
     */
    fun showAlertNetworkAvailable() {
        Handler(Looper.getMainLooper()).postDelayed({
            setStatusBarColor(window, ContextCompat.getColor(this, R.color.color_2BCA79))
        }, 300)

        NetworkAlertDialog(context = this,
            typeDialog = 1,
            callbackClickNegative = {},
            callbackDismiss = {
                setStatusBarColor(window, ContextCompat.getColor(this, 2131099866))
                setLightStatusBar()
            }).show()
    }
}

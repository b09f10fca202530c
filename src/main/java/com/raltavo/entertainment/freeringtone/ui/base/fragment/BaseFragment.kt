/*
 * Provides the common base for the app's fragments. onCreate builds a ChildFragmentNavigator over
 * the child fragment manager, and onCreateView inflates the layout from getLayoutId. onViewCreated
 * then runs init at once, and viewDidLoad and initDelayed once the view has been laid out. Child
 * fragments are added, pushed, replaced, removed and popped through that navigator, which reports
 * back through the FragmentNavigationListener callbacks. One Handler carries all posted work and
 * is cleared in onDestroyView. setupObserver ties a BaseViewModel's toast and progress LiveData to
 * toasts and to the hosting BaseActivity's loading view.
 */
package com.raltavo.entertainment.freeringtone.ui.base.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import com.raltavo.entertainment.freeringtone.ui.base.dialog.ProgressDialogFragment
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.home.HomeFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import app.ads.AdsManager as LanguageManager
import debug.DebugTools
import tracking.TrackingLogger
import javax.inject.Inject
import logging.Logger
import navigation.ChildFragmentNavigator
import navigation.FragmentNavigationListener
import navigation.Navigation
import app.util.HomeViewModel as AppSession
import storage.LocalStorage
import app.tracking.EventTracker as EventTrackingManager
import app.util.ScreenRatio
import utils.FragmentUtils
import kotlin.reflect.KClass

/**
 * Subclasses must supply getLayoutId; localStorages is read in onCreate, so injection has to be
 * done before that point.
 */
abstract class BaseFragment : Hilt_BaseFragment(), FragmentNavigationListener {

    lateinit var appSession: AppSession

    @Inject
    lateinit var localStorages: LocalStorage

    @Inject
    lateinit var eventTrackingManager: EventTrackingManager

    /**
     * Assigned in onCreate and used by every child fragment helper, so those helpers throw
     * UninitializedPropertyAccessException if called earlier; getNavigation checks isInitialized
     * and returns null instead.
     */
    private lateinit var mNavigation: ChildFragmentNavigator
    /**
     * Root view from onCreateView; its id is the default container when add or push callers pass
     * viewId 0.
     */
    private var mView: View? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * every post helper below shares this one instance.
     */
    private val mHandler = Handler()
    private var lastVerticalOffset = 0

    /**
     * Read by showOrHideStatusBar to reapply the status bar state; it starts as false, meaning
     * shown.
     */
    private var lastHiddenStatusBar = false
    var activeLogcatCount = 0

    var durationDelayed: Long = 800

    /**
     * Layout resource that onCreateView inflates as this fragment's root.
     */
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigator reports push and remove events back to prepareToPushFragment,
        // didPushFragment and didRemoveFragment; after that, LanguageManager is initialized with
        // the stored language if one was selected, else with the context alone.
        mNavigation = ChildFragmentNavigator(childFragmentManager).also {
            it.onFragmentNavigationListener = this
        }
        //Set language for fragment
        if (localStorages.isLanguageSelected()) LanguageManager.getInstance().initialize(
            requireContext(),
            localStorages.getLanguage()
        )
        else LanguageManager.getInstance().initialize(requireContext())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means layout params in the XML root are not resolved
        // against the container, and the view is not attached here.
        mView = inflater.inflate(getLayoutId(), null)
        mView?.run {
            // Being clickable and focusable lets the root take touches itself rather than leave
            // them to views drawn behind this fragment.
            isClickable = true
            isFocusable = true
            setOnTouchListener { _, motionEvent ->
                // A four finger touch switches on the debug tools
                if (motionEvent.pointerCount == 4) {
                    DebugTools.enableLogcat()
                    MainApplication.getInstance().eventTracker
                    TrackingLogger.isDebugEnabled = true
                }
                // Returning true for every event, not only the four finger case, consumes each
                // touch that reaches the root.
                return@setOnTouchListener true
            }
        }
        // Never null at this point, since it was just assigned from inflate.
        return mView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init gets the fresh view at once; the size-dependent hooks wait for layout.
        init(view)

        // If the view already has a layout and none is pending, viewDidLoad and initDelayed run
        // now; otherwise they wait for the next layout pass.
        if (view.isLaidOut && !view.isLayoutRequested) {
            viewDidLoad()
            initDelayed()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first, so the two hooks run once rather than on
                    // every later layout change.
                    view.removeOnLayoutChangeListener(this)
                    viewDidLoad()
                    initDelayed()
                }
            })
        }
    }

    open fun init(view: View) {}

    open fun viewDidLoad() {}

    open fun initDelayed() {}

    open fun viewIsVisible() {}

    override fun onResume() {
        super.onResume()
        Logger.tag("[appInfo_BaseFragment]").d(">>>>>>>>OnResumeBase  " + this.javaClass.name)
    }

    override fun onDestroyView() {
        // Drops every pending post so queued work does not run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun notifyDataChanged(data: Any?) {
        // Null data is ignored; other data reaches MainViewModel only when the host is
        // MainActivity.
        data ?: return
        ((activity as? MainActivity)?.viewModel as MainViewModel?)?.notifyDataChanged(data)
    }

    open fun onBackPressed(): Boolean {
        // Returns false when a child, or this fragment itself, was popped; otherwise the result
        // comes from FragmentUtils.setFinishedAfterestart.
        if (popChildFragment()) return false
        return FragmentUtils.setFinishedAfterestart(this)
    }

    open fun onBackPressedLoading() {}

    open fun playOrPauseAudio(isPlay: Boolean) {}

    fun showToast(str: String) {
        // Every toast helper does nothing when the fragment is not attached to an activity.
        activity ?: return
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
    }

    open fun showToast(@StringRes resId: Int) {
        activity ?: return
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(str: String) {
        activity ?: return
        Toast.makeText(activity, str, Toast.LENGTH_LONG).show()
    }

    open fun showLongToast(@StringRes resId: Int) {
        activity ?: return
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show()
    }

    open fun didClickConfirmNetwork() {}

    fun setHiddenStatusBar(value: Boolean) {
        // Both branches keep layout stable and layout fullscreen, so content is laid out behind
        // the status bar either way; only SYSTEM_UI_FLAG_FULLSCREEN differs.
        activity?.let {
            it.window.decorView.systemUiVisibility =
                if (value) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                else View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    open fun scrollToItemRingPosition(position: Int) {}

    fun isHiddenStatusBar(): Boolean {
        activity?.let {
            val flags = it.window?.decorView?.systemUiVisibility
            // Counts as hidden only when the flags equal exactly the three set by
            // setHiddenStatusBar(true); any extra or missing flag gives false.
            if (flags == View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Compares the ratio with 1.7: a ratio of 1.6 gives true, while 1.78 gives false.
     */
    fun isDisableAutoPlayVideo(): Boolean =
        ScreenRatio.getScreenAspectRatio(requireContext()) < 1.7

    open fun showOrHideStatusBar() {
        val isHiddenStatus = lastHiddenStatusBar
        setHiddenStatusBar(isHiddenStatus)
    }

    /**
     * These three navigator callbacks are empty by default; subclasses override them to react.
     */
    override fun prepareToPushFragment() {}

    override fun didPushFragment(fragment: Fragment) {

    }

    override fun didRemoveFragment(fragment: Fragment) {

    }

    fun hiddenKeyboard() {
        (activity as? BaseActivity)?.hiddenKeyboard()
    }

    fun showKeyboard(editText: View? = null) {
        (activity as? BaseActivity)?.showKeyboard(editText)
    }

    /**
     * Must run after the view exists, since both observers are bound to viewLifecycleOwner and
     * stop when the view is destroyed.
     */
    open fun setupObserver(viewModel: BaseViewModel) {
        // An Int payload is treated as a string resource id, and any other value is shown through
        // toString.
        viewModel.toastLiveData.observe(viewLifecycleOwner) { anything ->
            when (anything) {
                is Int -> showToast(anything)
                else -> showToast(anything.toString())
            }
        }

        // When handleLoading allows it, a show config passes its delay and cancelability to the
        // BaseActivity, and a hide config goes to FragmentUtils.onDeletedError; each config is
        // logged either way.
        viewModel.progressDialog.observe(viewLifecycleOwner) { config ->
            if (handleLoading(config)) {
                if (config.isShow) {
                    (this.activity as? BaseActivity)?.showLoading(
                        config.jumpDelay,
                        config.isCancelable
                    )
                } else {
                    FragmentUtils.onDeletedError(this)
                }
            }

            Logger.tag("[appInfo]").d("BaseFragment", config)
        }
    }

    /**
     * Subclasses return false to skip the default loading handling.
     */
    open fun handleLoading(config: ProgressDialogFragment.LoadingConfig) = true

    // Find child fragment
    fun <F : Fragment> findChildFragment(clazz: KClass<F>, tag: String? = null): F? =
        mNavigation.findFragment(clazz, tag)

    // Add child fragment
    fun addChildFragment(
        viewId: Int,
        fragment: Fragment,
        data: Bundle? = null,
        tag: String? = null,
        hasStackName: Boolean = false
    ) {
        // A viewId of 0 uses the root view's id, or 0 if mView is still null.
        mNavigation.addFragment(
            containerViewId = if (viewId == 0) mView?.id ?: 0 else viewId,
            fragment = fragment,
            data = data,
            tag = tag,
            hasStackName = hasStackName
        )
    }

    fun addChildFragment(
        viewId: Int,
        clazz: KClass<out Fragment>,
        data: Bundle? = null,
        tag: String? = null,
        hasStackName: Boolean = false
    ) {
        // Reflective newInstance needs a public no-argument constructor, otherwise it throws.
        val fragment = clazz.java.newInstance()
        addChildFragment(
            viewId,
            fragment,
            data,
            tag,
            hasStackName
        )
    }

    /**
     * Work is dropped when the fragment has no context; the Runnable overload of postDelayed has
     * no such check.
     */
    fun post(run: () -> Unit) {
        context ?: return
        mHandler.post(run)
    }

    fun postDelayed(run: () -> Unit, delayTime: Long) {
        context ?: return
        mHandler.postDelayed(run, delayTime)
    }

    fun postDelayed(run: Runnable, delayTime: Long) {
        mHandler.postDelayed(run, delayTime)
    }

    fun removeCallbacks(runnable: Runnable) {
        mHandler.removeCallbacks(runnable)
    }

    fun removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null)
    }

    fun setUpHidingBottomNavigationViewOnMainActivity(
        recyclerView: RecyclerView,
        needsHide: Boolean
    ) {
        // Does nothing unless MainActivity's top fragment is a HomeFragment; that fragment, not
        // this one, receives the scroll deltas and state changes.
        if (topFragment !is HomeFragment) return
        // topFragment has a custom getter, so Kotlin cannot smart cast it and it is cast
        // explicitly.
        val homeFragment: HomeFragment = topFragment as HomeFragment
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                homeFragment.showActionButtons(dy)
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                homeFragment.childScrollStateChanged(newState)
            }
        })
    }

    fun setupTabLayoutChange(tabLayout: TabLayout) {
        if (topFragment !is HomeFragment) return
        val homeFragment: HomeFragment = topFragment as HomeFragment
        // The listener holds this HomeFragment and is told of each tab selection.
        tabLayout.addOnTabSelectedListener(HomeTabListener(homeFragment))
    }

    /**
     * Returns null until onCreate has built the navigator, so popChildFragment can test a parent
     * without throwing.
     */
    fun getNavigation(): Navigation? = if (::mNavigation.isInitialized) mNavigation else null

    /**
     * Null when the fragment is not hosted by MainActivity.
     */
    val topFragment: BaseFragment?
        get () = (activity as? MainActivity)?.topFragment

    /* Child fragment function */
    fun pushChildFragment(
        fragment: Fragment,
        data: Bundle? = null,
        tag: String? = null,
        isAnimated: Boolean = false,
        viewId: Int = 0,
        hasStackName: Boolean = false,
        fragmentTag: String? = null
    ) {
        // fragmentTag falls back to this fragment's FRAGMENT_NAME_TAG argument, so children carry
        // it unless a caller passes one.
        mNavigation.pushFragment(
            fragment,
            data,
            tag,
            isAnimated,
            if (viewId == 0) mView?.id ?: 0 else viewId,
            hasStackName,
            fragmentTag ?: arguments?.getString("FRAGMENT_NAME_TAG")
        )
    }

    fun pushChildFragment(
        clazz: KClass<out Fragment>,
        data: Bundle? = null,
        tag: String? = null,
        viewId: Int = 0,
        hasStackName: Boolean = false,
        fragmentTag: String? = null
    ) {
        // isAnimated is not passed here, so pushes by class always use its default of false.
        pushChildFragment(
            clazz.java.newInstance(),
            data,
            tag,
            hasStackName = hasStackName,
            viewId = viewId,
            fragmentTag = fragmentTag
        )
    }

    /* Replace child fragment */
    fun replaceChildFragment(
        viewId: Int,
        fragment: Fragment,
        tag: String? = null,
        fragmentTag: String? = null
    ) {
        // Unlike add and push, viewId goes through unchanged, with no fallback to the root view
        // for 0.
        mNavigation.replaceFragment(
            containerViewId = viewId,
            fragment = fragment,
            tag = tag,
            fragmentTag = fragmentTag ?: arguments?.getString("FRAGMENT_NAME_TAG")
        )
    }

    fun replaceChildFragment(
        viewId: Int,
        clazz: KClass<out Fragment>,
        tag: String? = null,
        fragmentTag: String? = null
    ) {
        val fragment = clazz.java.newInstance()
        replaceChildFragment(viewId, fragment, tag, fragmentTag)
    }

    fun removeChildFragment(clazz: KClass<out Fragment>) {
        val clazzName = clazz.java.name
        // Matches on the exact class name, so subclasses of clazz are not found; only the first
        // match is removed.
        val fragment =
            mNavigation.parent.fragments.firstOrNull { it.javaClass.name == clazzName }
        fragment?.let {
            mNavigation.removeFragment(fragment)
        }
    }

    fun removeChildFragment(tag: String) {
        // An unknown tag leaves the children unchanged.
        val fragment = mNavigation.parent.findFragmentByTag(tag)
        fragment?.let {
            mNavigation.removeFragment(fragment)
        }
    }

    /* Pop out child fragment */
    fun popChildFragment(): Boolean {
        // Child of child first
        if (mNavigation.popTopFragment()) return true
        // With no child to pop, this fragment asks its parent BaseFragment's navigator to pop it;
        // false means there is no such parent or its navigator is not built yet.
        val parent = parentFragment as? BaseFragment ?: return false
        val navigation = parent.getNavigation() ?: return false
        navigation.popFragment(this, isAnimated = false)
        return true
    }

    /* Remove child fragment */
    fun removeChildFragment(fragment: Fragment) {
        mNavigation.removeFragment(fragment)
    }

    companion object {
        const val TAG_NAME = "BaseFragment"
        const val DOWNLOAD_CODE = 101
        const val REQUEST_CODE_SETTINGS = 105
        const val REQUEST_CODE_CONTACTS = 106
    }
}

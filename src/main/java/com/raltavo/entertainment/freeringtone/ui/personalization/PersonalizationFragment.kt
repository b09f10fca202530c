/*
 * Shows the user's personal screen: a profile header, purchase and VIP entry points, and a
 * two-page pager listing favorite and downloaded ringtones. init wires everything in a fixed
 * order: the pager adapter is created first, then filled, and only then do the view, button, VIP,
 * click and LiveData setup steps run. Many of the shared view models and LiveData the fragment
 * observes come from App.getInstance().homeViewModel and MainActivity. Tab selection keeps
 * isCurrentTabFavorite, the screen name and analytics in step and stops any playing ringtone. A
 * bus subscription made in init lets the current page scroll to a given item, and onDestroy
 * removes it.
 */
package com.raltavo.entertainment.freeringtone.ui.personalization

import account.SubscriptionState
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.TooltipCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsReporter as AnalyticsManager
import analytics.AnalyticsReporter
import billing.prefs.BillingPresenter as BillingPreferences
import bus.AdsBus
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.data.model.HomeScreenType
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.databinding.FragmentPersonalizationBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseFragmentPagerAdapter
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.ui.settings.SettingsFragment
import com.raltavo.entertainment.freeringtone.ui.settings.your_account.AccountManagerFragment
import com.raltavo.entertainment.freeringtone.ui.settings.your_account.DeleteAccountFragment
import com.tp.tracking.event.ScreenName
import fa.PlaybackSource
import utils.ScreenUtils
import common.clickPosition
import app.util.setOnSafeClickListener as onClick
import config.AdConfig
import org.greenrobot.eventbus.EventBus
import app.util.gone as setVisibleGone
import files.FileHelper
import flags.AppFlags
import com.tp.tracking.event.FromIAP as IapSourceType
import imaging.BitmapTransforms
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import messages.SettingsEvent
import models.ModelEvent
import control.AppPlaybackControl
import storage.LocalStorage
import utils.FragmentUtils
import utils.ViewUtils
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/**
 * Entry point for the personal screen; the generated Hilt base class supplies field injection for
 * localStorage before init runs.
 */
class PersonalizationFragment : Hilt_PersonalizationFragment() {

    /**
     * Set by the Google account observer and read in onResume to decide whether the account email
     * is synced.
     */
    private var isSignGoogle = false
    /**
     * Created in setUpViewPager; changeDisplayingData, scrollToPositionFocus and the tab listener
     * all read it, so setUpViewPager must run before them.
     */
    private lateinit var adapter: BaseFragmentPagerAdapter

    private lateinit var dataBinding: FragmentPersonalizationBinding
    /**
     * Starts true because page 0 (favorites) is the first page shown; the tab listener updates it
     * and scrollToPositionFocus uses it to pick the page.
     */
    private var isCurrentTabFavorite = true

    /**
     * Email of the signed-in Google account, or null when signed out; it gates the email sync in
     * onResume and the sign-out after account deletion.
     */
    private var emailAccount: String? = null

    @Inject
    lateinit var localStorage: LocalStorage

    private var mListPopupWindow: ListPopupWindow? = null

    /**
     * Receives the path of the avatar file written by saveUserInfo.
     */
    private var urlAvatar: String = ""
    /**
     * Set when the user taps the login text, and cleared by the account observer the first time an
     * account arrives, so the "logged in" toast shows only once for a login the user started.
     */
    private var isClickLogIn = false

    /**
     * Stops any ringtone through the shared RingtonePlayer, creating it first if needed, and then
     * replaces the pager pages. Page 0 is favorites and page 1 is downloads, which is the order
     * the tab listener and scrollToPositionFocus expect.
     */
    private fun changeDisplayingData(index: Int = 1) {
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        (RingtonePlayer.instance as RingtonePlayer).stop(
            fadeOut = false,
            stopFadeIn = true
        )
        adapter.setData(
            listOf(
                Pair(
                    getString(R.string.favorite),
                    ListRingtoneFragment.newInstance(
                        screenType = ScreenType.FAVORITE,
                        isPersonal = true
                    )
                ),
                Pair(
                    getString(R.string.home_my_downloads_title),
                    ListRingtoneFragment.newInstance(
                        screenType = ScreenType.DOWNLOAD,
                        isPersonal = true
                    )
                )
            )
        )
        // setData rebuilds the tabs through setupWithViewPager, so the margins have to be applied
        // again after it.
        setMarginLayoutTabs()
    }

    /**
     * Logs the same UserScreen event as onResume each time the base class reports that a fragment
     * was removed.
     */
    override fun didRemoveFragment(fragment: Fragment) {
        AnalyticsManager.logEvent("UserScreen")
    }

    /**
     * Loads the stored avatar file from disk, or falls back to the default user drawable when no
     * path is stored.
     */
    private fun getUserInfo() {
        val avatarPath = localStorage.getAvatarPath()
        if (avatarPath.isNullOrEmpty().not()) {
            val myBitmap = BitmapFactory.decodeFile(avatarPath)
            dataBinding.profilePic.setImageBitmap(myBitmap)
        } else {
            dataBinding.profilePic.setImageResource(R.drawable.ic_default_user)
        }
    }

    /**
     * Waits two seconds and then posts true to dotIapState. The observer in setUpObserver reacts
     * to that value by hiding the dot and clearing showDotIap.
     */
    private fun hideIconDotIap() {
        lifecycleScope.launch {
            delay(2000L)
            if (appSession.showDotIap == true) {
                appSession.dotIapState.postValue(true)
            }
        }
    }

    /**
     * The free-trial and no-ads banners both call MainActivity.goVipFrom with the same first
     * argument and differ only in the source value they pass.
     */
    private fun initButtons() {
        dataBinding.setting.setOnClickListener {
            onSettingsClick(it)
        }

        dataBinding.layoutFreeTrial.setOnClickListener {
            onFreeTrialClick(it)
        }

        dataBinding.layoutNoAds.setOnClickListener {
            onBannerProfileClick(it)
        }
    }

    /**
     * Returns null until setUpViewPager has created the adapter. The cast is to the caller's
     * chosen type parameter.
     */
    fun <T : BaseFragment> findFragment(position: Int): T? {
        if (!::adapter.isInitialized) {
            return null
        }
        return adapter.getFragment(position) as? T
    }

    /**
     * Hides the keyboard, opens SettingsFragment under its tag, stops the ringtone so it does not
     * keep playing behind settings, and posts a SettingsEvent on the default EventBus.
     */
    private fun onSettingsClick(view: View?) {
        hiddenKeyboard()
        FragmentUtils.addFragment(
            this,
            SettingsFragment(),
            "SettingsFragment"
        )
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        (RingtonePlayer.instance as RingtonePlayer).stop(
            fadeOut = false,
            stopFadeIn = true
        )
        EventBus.getDefault().post(SettingsEvent())
    }

    private fun onFreeTrialClick(view: View?) {
        (activity as? MainActivity)?.goVipFrom(6, IapSourceType.BANNER_PROFILE_FREE_TRIAL.value)
    }

    private fun onBannerProfileClick(view: View?) {
        (activity as? MainActivity)?.goVipFrom(6, IapSourceType.BANNER_PROFILE.value)
    }

    /**
     * Passes the tapped view's click position to MainActivity.goVip and then schedules the IAP dot
     * to be hidden.
     */
    private fun onVipSaleOffClick(view: View?) {
        view!!.clickPosition().apply {
            (activity as MainActivity).goVip(3, true, this)
        }
        hideIconDotIap()
    }

    /**
     * Sets banner visibility from the pro flag and the remote supportIAP flag. With supportIAP
     * true, a pro user sees the free-trial banner and anyone else sees the no-ads banner. With
     * supportIAP false, both banners, the ads root layout and the VIP icon stay hidden.
     */
    private fun initViews() {
        val appSession = App.getInstance().homeViewModel
        val adMobConfig = AdConfig.remoteConfig
        val supportIAP = adMobConfig.supportIAP

        ViewUtils.setVisible(dataBinding.layoutFreeTrial, appSession.isProUser && supportIAP)
        ViewUtils.setVisible(dataBinding.layoutNoAds, !appSession.isProUser && supportIAP)
        ViewUtils.setVisible(dataBinding.rootLayoutAds, supportIAP)

        if (!appSession.isVip) {
            ViewUtils.setVisible(dataBinding.layoutIconVipAb, supportIAP)
        } else {
            ViewUtils.setVisible(dataBinding.layoutIconVipAb, false)
        }

        setUpShowDotIap()
    }

    /**
     * Registers the VIP click handlers and three observers that can each change the same views.
     * The sale-off flag swaps between the sale button and the VIP icon. The VIP on/off flag hides
     * both of them. The premium flag hides the purchase banners.
     */
    private fun registerVipListener() {
        dataBinding.layoutIconVipAb.onClick { view ->
            view.clickPosition().apply {
                (activity as MainActivity).goVip(0, clickPosition = this)
            }
            hideIconDotIap()
        }

        dataBinding.btnVipSaleOff.setOnClickListener {
            onVipSaleOffClick(it)
        }
        (activity as MainActivity).isShowSaleOff.observe(viewLifecycleOwner) {
            if (it) {
                dataBinding.btnVipSaleOff.visibility = View.VISIBLE

                // getRateSale may return null, and in that case the previous sale text is kept.
                val sb = (activity as MainActivity).getRateSale()
                if (sb != null) {
                    dataBinding.tvSaleRate.text = sb
                }

                dataBinding.layoutIconVipAb.visibility = View.GONE
            } else {
                dataBinding.btnVipSaleOff.visibility = View.GONE
                // When the sale ends, the VIP icon comes back under the same rule that initViews
                // uses.
                ViewUtils.setVisible(
                    dataBinding.layoutIconVipAb,
                    !App.getInstance().homeViewModel.isVip && AdConfig.remoteConfig.supportIAP
                )
            }
        }
        (activity as MainActivity).isVipOnOff.observe(viewLifecycleOwner) {
            if (it) {
                dataBinding.btnVipSaleOff.setVisibleGone()
                dataBinding.layoutIconVipAb.setVisibleGone()
            }
        }

        App.getInstance().homeViewModel.isPremiumMutable.observe(viewLifecycleOwner) {
            if (it) {
                dataBinding.layoutFreeTrial.setVisibleGone()
                dataBinding.layoutNoAds.setVisibleGone()
                dataBinding.btnVipSaleOff.setVisibleGone()
            } else {
                val billingPreferences = BillingPreferences.getInstance(requireContext())
                // The comparison with != true also treats a null freeTrialShowed as not shown, so
                // the VIP icon is shown in that case too.
                if (billingPreferences.freeTrialShowed != true) {
                    dataBinding.layoutIconVipAb.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Decodes the picked image at a reduced size, applies its EXIF orientation, writes the result
     * as a JPEG at quality 100 to the "image_avatar" file, and records that file's path in
     * urlAvatar. It returns false only when writing the file throws.
     */
    private fun saveUserInfo(uri: Uri): Boolean {
        val widthPixels = ScreenUtils.getDisplayMetrics().widthPixels
        val heightPixels = ScreenUtils.getDisplayMetrics().heightPixels
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            // The first pass reads only the image dimensions into options without allocating
            // pixels.
            options.inJustDecodeBounds = true
            App.getInstance().contentResolver.openFileDescriptor(uri, "r")?.use {
                BitmapFactory.decodeFileDescriptor(it.fileDescriptor, Rect(), options)
            }
            // BitmapFactory reports -1 for the size when it cannot read the bounds, and in that
            // case no bitmap is decoded.
            if (options.outWidth != -1 && options.outHeight != -1) {
                // Each step opens its own stream on the uri, because the EXIF read consumes the
                // stream. A missing orientation tag defaults to 1, which falls through to the
                // unchanged bitmap.
                val orientation = App.getInstance().contentResolver.openInputStream(uri)?.use {
                    ExifInterface(it).getAttributeInt("Orientation", 1)
                }
                bitmap = App.getInstance().contentResolver.openInputStream(uri)?.use { stream ->
                    val height = options.outHeight
                    val width = options.outWidth
                    // Halve the sample size until the image fits the screen
                    var inSampleSize = 1
                    if (height > heightPixels || width > widthPixels) {
                        val halfHeight = height / 2
                        val halfWidth = width / 2
                        // Example: a 6000x8000 image on a 1080x1920 screen gives halves of
                        // 3000x4000. At size 1 both halves still fit the test, so the size becomes
                        // 2. At size 2 (1500x2000) the size becomes 4. At size 4 the height of
                        // 1000 fails the test, so the image is decoded at size 4, about 1500x2000.
                        while (halfHeight / inSampleSize >= heightPixels && halfWidth / inSampleSize >= widthPixels) {
                            inSampleSize *= 2
                        }
                    }
                    options.inSampleSize = inSampleSize
                    // Turning inJustDecodeBounds off makes the second pass decode real pixels at
                    // the chosen sample size.
                    options.inJustDecodeBounds = false
                    BitmapFactory.decodeStream(stream, null, options)?.let { decoded ->
                        // Apply the EXIF orientation to the decoded image
                        when (orientation) {
                            // EXIF orientation values 6, 3 and 8 rotate the image by 90, 180 and
                            // 270 degrees. Values 2 and 4 flip it horizontally or vertically, and
                            // any other value keeps the decoded bitmap as it is.
                            6 -> BitmapTransforms.rotate(decoded, 90.0f)
                            3 -> BitmapTransforms.rotate(decoded, 180.0f)
                            8 -> BitmapTransforms.rotate(decoded, 270.0f)
                            2 -> BitmapTransforms.flip(decoded, true, false)
                            4 -> BitmapTransforms.flip(decoded, false, true)
                            else -> decoded
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.tag("[appInfo_ImageUtils]").e("decodeBitmap", e)
        }
        // The avatar is always written to the same file name, so each new avatar replaces the
        // previous one.
        val file = FileHelper.createFile("image_avatar")
        urlAvatar = file.path
        val bm = bitmap!!
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        val fOutputStream = FileOutputStream(file)
        try {
            fOutputStream.write(b)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Flush and close run in finally, so the stream is released even when the write fails.
            fOutputStream.flush()
            fOutputStream.close()
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personalization
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init(view: View) {
        // The binding must be created first, because every setup step below reads views from it.
        // setUpViewPager must run before setUpDropDownView, since that step fills the adapter.
        dataBinding = FragmentPersonalizationBinding.bind(view)
        appSession.screenName = ScreenName.FAVORITE
        setUpViewPager()
        setUpDropDownView()
        initViews()
        initButtons()
        registerVipListener()
        setUpOnClick()
        setUpObserver()
        scrollToPositionFocus()
    }

    /**
     * Listens for ModelEvent on a key made unique by TAG. Only events whose type is 0 are handled,
     * and they scroll the currently selected page to the event's position.
     */
    private fun scrollToPositionFocus() {
        AdsBus.subscribe("SCROLL_TO_TOP" + TAG, ModelEvent::class) {
            val position = if (!isCurrentTabFavorite) 1 else 0
            val fragment = adapter.getFragment(position)
            if (it.type == 0) {
                if (fragment is ListRingtoneFragment) {
                    fragment.scrollToItemRingPositionFocus(it.position)
                }
            }
        }
    }

    /**
     * Treats the TabLayout's first child as the strip that holds one view per tab, and gives each
     * tab view a left and right margin of 12 pixels.
     */
    private fun setMarginLayoutTabs() {
        val tabCount = dataBinding.tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tabStrip = ((dataBinding.tabLayout.getChildAt(0))) as ViewGroup
            val tab = tabStrip.getChildAt(i)
            val lp = tab.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(12, 0, 12, 0)
            tab.requestLayout()
        }
    }

    /**
     * Records the home tab as 0 when the home screen type is WALLPAPER and as 1 otherwise. It then
     * fills the pager and adds the listener that handles page switching.
     */
    private fun setUpDropDownView() {
        localStorage.saveHomeTab(
            if (localStorage.homeScreenType == HomeScreenType.WALLPAPER) {
                0
            } else {
                1
            }
        )

        changeDisplayingData()

        dataBinding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                try {
                    // A null tab counts as not favorite, so the else branch below acts on page 1.
                    isCurrentTabFavorite = tab != null && tab.position == 0
                    // Returning to favorites reloads that list, because favorites may have changed
                    // while the other page was shown. Either branch stops playback in the page
                    // being shown.
                    if (tab != null && tab.position == 0 && adapter.count > 0) {
                        (adapter.getFragment(0) as ListRingtoneFragment).refreshFavoriteList()
                        (adapter.getFragment(0) as ListRingtoneFragment).handleStopRingtone()
                    } else {
                        (adapter.getFragment(1) as ListRingtoneFragment).handleStopRingtone()
                    }

                    // The screen name, the analytics screen log and the tracking call all follow
                    // isCurrentTabFavorite, so they always name the same page.
                    appSession.screenName = if (isCurrentTabFavorite) ScreenName.FAVORITE else ScreenName.DOWNLOAD
                    AnalyticsReporter.logScreen(if (isCurrentTabFavorite) "FAVORITE" else "DOWNLOAD")
                    eventTrackingManager.trackScreen(appSession.screenName)

                    if (RingtonePlayer.instance == null) {
                        RingtonePlayer.instance = RingtonePlayer()
                    }
                    (RingtonePlayer.instance as RingtonePlayer).stop(
                        fadeOut = false,
                        stopFadeIn = true
                    )
                } catch (e: Exception) {
                    // Any failure, such as a page that is not a ListRingtoneFragment, is only
                    // logged, so switching tabs never crashes the screen.
                    Logger.tag("[appInfo_PersonalizationFragment]").d("Exception:$e")
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })

        setMarginLayoutTabs()
    }

    companion object {
        const val TAG: String = "PersonalizationFragment"
    }

    /**
     * Observes the Google account, the subscription state and the IAP dot flag. A non-null account
     * fills the profile views and shows the account-settings arrow. A null account restores the
     * login prompt and the default picture.
     */
    private fun setUpObserver() {
        App.getInstance().homeViewModel.googleAccountMutable.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                emailAccount = it.email
                isSignGoogle = true
                Glide.with(this).load(it.photoUrl).circleCrop().into(dataBinding.profilePic)
                dataBinding.tvUserName.text = it.displayName
                dataBinding.tvEmail.text = it.email
                dataBinding.profileName.setVisibleGone()
                dataBinding.layoutInfo.visibility = View.VISIBLE
                dataBinding.tvLogin.setVisibleGone()
                dataBinding.ivNextToSetting.visibility = View.VISIBLE
                activity?.let {
                    if (isClickLogIn) {
                        isClickLogIn = false
                        Toast.makeText(
                            it,
                            R.string.txt_you_are_logged_in,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                isSignGoogle = false
                dataBinding.profileName.visibility = View.VISIBLE
                dataBinding.layoutInfo.setVisibleGone()
                dataBinding.tvLogin.visibility = View.VISIBLE
                dataBinding.ivNextToSetting.setVisibleGone()
                dataBinding.profilePic.setImageResource(R.drawable.user_default)
            }
        }

        val subscriptionStateLiveData =
            App.getInstance().homeViewModel.subscriptionState
        // All three subscription branches below do the same thing when the state's string equals
        // the NOT_FOUND status value: they close the delete-account and account-manager screens if
        // they are open, and then sign out if an account email is known.
        subscriptionStateLiveData.observe(
            this
        ) { subscriptionState: SubscriptionState? ->
            if (subscriptionState is SubscriptionState.Success) {
                if (subscriptionState.toString() == PlaybackSource.Status.NOT_FOUND.value) {
                    val deleteAccountFragment =
                        FragmentUtils.findFragment(
                            this,
                            DeleteAccountFragment::class,
                            "DeleteAccountFragment"
                        )
                    deleteAccountFragment?.onBackPressed()
                    val accountManagerFragment =
                        FragmentUtils.findFragment(
                            this,
                            AccountManagerFragment::class,
                            "AccountManagerFragment"
                        )
                    accountManagerFragment?.onBackPressed()
                    // The emailAccount check limits the success toast and the sign-out to a user
                    // who was signed in.
                    if (activity != null && emailAccount != null) {
                        showToast(R.string.txt_delete_account_success)
                        (activity as MainActivity).signOut(false)
                        App.getInstance().homeViewModel.logoutGoogle()
                        App.getInstance().homeViewModel.googleAccount = null
                    }
                }
            } else if (subscriptionState is SubscriptionState.Cancelled) {
                if (subscriptionState.toString() == PlaybackSource.Status.NOT_FOUND.value) {
                    val deleteAccountFragment =
                        FragmentUtils.findFragment(
                            this,
                            DeleteAccountFragment::class,
                            "DeleteAccountFragment"
                        )
                    deleteAccountFragment?.onBackPressed()
                    val accountManagerFragment =
                        FragmentUtils.findFragment(
                            this,
                            AccountManagerFragment::class,
                            "AccountManagerFragment"
                        )
                    accountManagerFragment?.onBackPressed()
                    if (activity != null && emailAccount != null) {
                        showToast(R.string.txt_delete_account_success)
                        (activity as MainActivity).signOut(false)
                        App.getInstance().homeViewModel.logoutGoogle()
                        App.getInstance().homeViewModel.googleAccount = null
                    }
                }
            } else if (subscriptionState is SubscriptionState.Failure) {
                if (subscriptionState.toString() == PlaybackSource.Status.NOT_FOUND.value) {
                    val deleteAccountFragment =
                        FragmentUtils.findFragment(
                            this,
                            DeleteAccountFragment::class,
                            "DeleteAccountFragment"
                        )
                    deleteAccountFragment?.onBackPressed()
                    val accountManagerFragment =
                        FragmentUtils.findFragment(
                            this,
                            AccountManagerFragment::class,
                            "AccountManagerFragment"
                        )
                    accountManagerFragment?.onBackPressed()
                    if (activity != null && emailAccount != null) {
                        showToast(R.string.txt_delete_account_success)
                        (activity as MainActivity).signOut(false)
                        App.getInstance().homeViewModel.logoutGoogle()
                        App.getInstance().homeViewModel.googleAccount = null
                    }
                }
            }
        }

        // Only true is acted on: it hides the dot and clears showDotIap, so setUpShowDotIap keeps
        // the dot hidden on later views.
        appSession.dotIapState.observe(viewLifecycleOwner) {
            if (it == true) {
                dataBinding.ivDotHome.visibility = View.GONE
                appSession.showDotIap = false
            }
        }
    }

    /**
     * Before starting the login flow, the login tap marks the request, sets the login source to
     * "personal" and sets isClickLogIn. The arrow opens AccountManagerFragment.
     */
    private fun setUpOnClick() {
        dataBinding.tvLogin.onClick {
            if (activity != null) {
                AppPlaybackControl.getInstance().isLoginRequested = true
                isClickLogIn = true
                AppPlaybackControl.getInstance().loginSource = "personal"
                (activity as? MainActivity)?.loginOrLogout(LoginCallback(this))
            }
        }
        dataBinding.ivNextToSetting.onClick {
            FragmentUtils.addFragment(
                this,
                AccountManagerFragment(),
                "AccountManagerFragment"
            )
        }
    }

    private fun setUpShowDotIap() {
        // Shows the IAP dot only for a non-premium user whose showDotIap is true. A null
        // showDotIap hides it.
        val isProUser = AppFlags.isPremium
        val isShowDotIap = !isProUser && appSession.showDotIap == true
        dataBinding.ivDotHome.visibility = if (isShowDotIap) View.VISIBLE else View.GONE
    }

    private fun setUpViewPager() {
        adapter = BaseFragmentPagerAdapter(childFragmentManager)
        dataBinding.viewPager.adapter = adapter
        dataBinding.tabLayout.setupWithViewPager(dataBinding.viewPager)
        // Clears the tooltip on every tab view each time a tab is selected.
        dataBinding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                val tabCount = dataBinding.tabLayout.tabCount
                for (i in 0 until tabCount) {
                    val tab = dataBinding.tabLayout.getTabAt(i)
                    if (tab != null) {
                        TooltipCompat.setTooltipText(tab.view, null)
                    }
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 113 with RESULT_OK and non-null result data, and in that case
        // turns off open ads.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            if (data.data == null) {
                return
            }

            App.getInstance().adManager.setOpenAdsEnabled(false)
        }
    }

    override fun onDestroy() {
        // The unsubscribe key must match the one built in scrollToPositionFocus. It is removed in
        // onDestroy rather than onDestroyView, so it matches init's subscription for the
        // fragment's whole life.
        AdsBus.unsubscribe("SCROLL_TO_TOP" + TAG)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Dismisses the popup before the view goes away, and clears the reference so a later view
        // starts without it.
        if (mListPopupWindow != null) {
            mListPopupWindow!!.dismiss()
            mListPopupWindow = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.logEvent("UserScreen")
        // Syncs the signed-in account's email each time the screen returns to the foreground.
        if (isSignGoogle && emailAccount != null) {
            val appSession = App.getInstance().homeViewModel
            appSession.syncEmail(emailAccount!!)
        }
    }

    /**
     * Forwards the play or pause state to each page fragment. It does nothing before the adapter
     * exists.
     */
    override fun playOrPauseAudio(isPlaying: Boolean) {
        if (::adapter.isInitialized) {
            adapter.fragments.forEach { fragment ->
                fragment.playOrPauseAudio(isPlaying)
            }
        }
    }
}

package com.raltavo.entertainment.freeringtone.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.GoogleSignInHelper
import app.auth.SignInCallback
import app.binding2.MainScreenBinding2
import app.config.SaleOffManager
import app.config2.ConfigManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The main screen: hosts the app's pages in the content frame above the bottom navigation and the
 * banner slot, keeps the sale-off state that the home pages show, and holds the Google sign-in.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<MainScreenBinding2, MainViewModel>() {

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    /** The Google sign-in app id handed to the sign-in helper. */
    @Inject
    lateinit var apiSecret: String

    val viewModel: MainViewModel by viewModels()

    private lateinit var googleLogin: GoogleSignInHelper

    private val saleOffState = MutableLiveData<Boolean>()

    /** Whether a sale-off is running; refreshed by refreshSaleOff. */
    val saleOffLiveData: LiveData<Boolean>
        get() = saleOffState

    /** The time the running sale-off has left, as HH:MM:SS; null while none runs. */
    val saleOffText: String?
        get() {
            val deadline = SaleOffManager.getSaleOffDeadline(this) ?: return null
            val left = (deadline - System.currentTimeMillis()).coerceAtLeast(0L)
            return String.format(
                Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(left),
                TimeUnit.MILLISECONDS.toMinutes(left) % 60,
                TimeUnit.MILLISECONDS.toSeconds(left) % 60
            )
        }

    override fun getLayoutId(): Int = R.layout.main_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, before the activity is started, as the result launcher requires.
        googleLogin = GoogleSignInHelper(this, apiSecret)
        googleLogin.callback = object : SignInCallback {
            override fun onSuccess() = updateSignedInAccount()
            override fun onError(error: Throwable?) = updateSignedInAccount()
        }
        googleLogin.initClient()
        refreshSaleOff()
        // The daily counters are reset against the last open time before it is overwritten.
        viewModel.resetCountPlayOrDownloadInDay()
        viewModel.applicationOpenDate()
        viewModel.syncPendingRequestRings()
    }

    fun showSaleOffState(): LiveData<Boolean> = saleOffLiveData

    fun getShowSaleOff(): LiveData<Boolean> = saleOffLiveData

    /** Reads the sale-off state again (after a sale-off starts, ends or its screen opens). */
    fun refreshSaleOff() {
        saleOffState.value = SaleOffManager.isSaleOffActive(this)
    }

    fun onOpenSaleOff() = refreshSaleOff()

    fun setBottomNavVisible(visible: Boolean) {
        binding?.bottomNav?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBottomBarVisible(visible: Boolean) = setBottomNavVisible(visible)

    fun updateNavigationState(visible: Boolean) = setBottomNavVisible(visible)

    /** Home is on screen (true) or covered by another page (false). */
    fun updateHomeState(isHome: Boolean) = setBottomNavVisible(isHome)

    fun setAdBannerVisible(visible: Boolean) {
        binding?.bannerFrame?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A detail page is about to cover the home pages: the navigation and banner make room. */
    fun prepareDetailScreen() {
        setBottomNavVisible(false)
        setAdBannerVisible(false)
    }

    fun onOpenDetailScreen() = prepareDetailScreen()

    /** Pops every page above the home pages and shows the navigation again. */
    fun openHome() {
        val fm = supportFragmentManager
        if (!fm.isStateSaved && fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).id, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        setBottomNavVisible(true)
    }

    /** Puts [fragment] into [containerId] with the given animations, optionally on the back stack. */
    fun showFragment(
        fragment: Fragment,
        containerId: Int,
        addToBackStack: Boolean,
        tag: String?,
        enter: Int = 0,
        exit: Int = 0,
        popEnter: Int = 0,
        popExit: Int = 0
    ) {
        if (supportFragmentManager.isStateSaved) return
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(enter, exit, popEnter, popExit)
            .replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /** Google sign-in: [interactive] opens the account picker; otherwise the cached account is read. */
    fun signIn(interactive: Boolean) {
        if (interactive) googleLogin.signIn() else updateSignedInAccount()
    }

    /** Signs out of Google; the callers' flags (a message, clearing the account) need nothing more here. */
    fun signOut(showMessage: Boolean, clearAccount: Boolean = false) {
        googleLogin.signOut()
        billingManager.signedInAccountLiveData.value = null
    }

    private fun updateSignedInAccount() {
        billingManager.signedInAccountLiveData.value = GoogleSignIn.getLastSignedInAccount(this)
    }
}

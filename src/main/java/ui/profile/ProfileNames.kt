package ui.profile

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import app.binding2.QuadTextBinding
import app.binding2.SettingsScreenBinding2
import app.config.IapScreenType
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.ui.base.ViewModelFragmentBase
import app.util.HomeViewModel
import billing.BillingManager
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.AppResponse

/*
 * ProfileFragment names what it uses of the tree by other names than the classes carry. Each name
 * here forwards to the real member, one to one.
 *
 * Its binding is app.binding2.SettingsScreenBinding2 (layout settings_screen): the six bottom rows
 * are the e-mail row and sections 1-5 (request, policy, reset, my ringtones, favourites), the top
 * rows the signed-out card and rows 1-3 (more apps, the row the trial banner replaces, VIP), the
 * title and value texts the account's name and e-mail; in the included IAP banner the action text
 * is the trial button and the price text the price line.
 */
internal val SettingsScreenBinding2.menuEmailLayout: LinearLayout get() = bottomRowLayout0
/**
 * Sections 1-5 map one to one onto bottom rows 1-5. Row 0 is the e-mail row.
 */
internal val SettingsScreenBinding2.sectionLayout1: LinearLayout get() = bottomRowLayout1
internal val SettingsScreenBinding2.sectionLayout2: LinearLayout get() = bottomRowLayout2
internal val SettingsScreenBinding2.sectionLayout3: LinearLayout get() = bottomRowLayout3
internal val SettingsScreenBinding2.sectionLayout4: LinearLayout get() = bottomRowLayout4
internal val SettingsScreenBinding2.sectionLayout5: LinearLayout get() = bottomRowLayout5
/**
 * The top rows differ in type: row 1 is a RelativeLayout, and rows 0, 2 and 3 are
 * ConstraintLayouts. A layout change must keep these types.
 */
internal val SettingsScreenBinding2.cardLayout: ConstraintLayout get() = topRowLayout0
internal val SettingsScreenBinding2.rowLayout1: RelativeLayout get() = topRowLayout1
internal val SettingsScreenBinding2.rowLayout2: ConstraintLayout get() = topRowLayout2
internal val SettingsScreenBinding2.rowLayout3: ConstraintLayout get() = topRowLayout3
internal val SettingsScreenBinding2.accountNameText: AppCompatTextView get() = titleText
internal val SettingsScreenBinding2.accountEmailText: AppCompatTextView get() = valueText
/**
 * These two read from the included IAP banner binding, not from the screen binding itself.
 */
internal val QuadTextBinding.btnClickIap: AppCompatTextView get() = actionText
internal val QuadTextBinding.txtSecondMessage: AppCompatTextView get() = priceText

/* The screen base's billing manager and app session. */
internal fun ViewModelFragmentBase<*, *>.billingManager(): BillingManager = billingManager
/**
 * Named appSession in the screen base. Both names return the same HomeViewModel reference.
 */
internal fun ViewModelFragmentBase<*, *>.appViewModel(): HomeViewModel = appSession
internal fun MainApplication.getAppViewModel(): HomeViewModel = homeViewModel
internal fun MainApplication.getTrackingManager(): EventTracker = eventTracker
internal fun HomeViewModel.getMoreApps(): List<AppResponse.App> = apps

/* BillingManager: the VIP state, the signed-in account, the subscription products, the VIP screens. */
internal fun BillingManager.vipState(): LiveData<Boolean> = isVipLiveData
/**
 * Observers receive null as well as an account, so each must handle the null case.
 */
internal fun BillingManager.googleAccount(): LiveData<GoogleSignInAccount?> = signedInAccountLiveData
internal fun BillingManager.isVip(): Boolean = isVipUser
/** The trial banner shows while the yearly product carries the free-trial offer. */
internal fun BillingManager.canShowTrial(): Boolean = isUseYearNoTrialOffer()
/**
 * The map is keyed by String. A key that is absent reads back as null through HashMap.get.
 */
internal fun BillingManager.productDetails(): LiveData<HashMap<String, ProductDetails>> = productDetailsLiveData
/**
 * Arguments pass through unchanged and in the same order.
 */
internal fun BillingManager.showIapScreen(activity: Activity, canShowInters: Boolean, screen: IapScreenType, useAB: Boolean, from: String) =
    openIapScreen(activity, canShowInters, screen, useAB, from)

/* AppPreferencesHelper's settings the screen reads and writes. */
internal fun AppPreferencesHelper.getCountry(): String = country
internal fun AppPreferencesHelper.getDefaultRingtoneUri(): String = default_ringtone_uri
internal fun AppPreferencesHelper.getDefaultNotifyRingtoneUri(): String = default_notify_ringtone_uri
internal fun AppPreferencesHelper.getDefaultAlarmUri(): String = default_alarm_uri
internal fun AppPreferencesHelper.isShowNotification(): Boolean = showNotification
/**
 * Each setter writes the same property its getter above reads.
 */
internal fun AppPreferencesHelper.setShowNotification(show: Boolean) { showNotification = show }
internal fun AppPreferencesHelper.isShowIncomingCallTheme(): Boolean = showIncomingCallTheme
internal fun AppPreferencesHelper.setShowIncomingCallTheme(show: Boolean) { showIncomingCallTheme = show }

/*
 * Shows the signed-in account screen: the Google profile photo, name and email, the subscription
 * panel, and back, logout, delete-account and delete-data actions. LiveData from AppSession flows
 * through two observers into setupView and the `linearVip` panel. Both the premium-flag observer
 * and the subscription-state observer write that panel's visibility, so whichever fires last
 * decides it. `init` registers with EventBus and `onDestroy` unregisters, and a sticky
 * delete-result ActionEvent closes the screen.
 */
package com.raltavo.entertainment.freeringtone.ui.settings.your_account

import app.util.HomeViewModel as AppSession
import ab.SubscriptionState
import ab.expirationDate
import ab.lastPurchaseTime
import ab.orderId
import ab.planType
import ab.registrationDate
import android.annotation.SuppressLint
import android.view.View
import com.bumptech.glide.Glide
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.FragmentAccountManagerBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import fa.ActionEvent
import fa.BusEvent
import utils.FragmentUtils
import control.AppPlaybackControl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import y8.PlayingModelHolder
import java.text.SimpleDateFormat
import java.util.Date

class AccountManagerFragment :
    BaseFragmentBinding<FragmentAccountManagerBinding, BaseViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_account_manager

    companion object {
        const val TAG: String = "AccountManagerFragment"
    }

    /**
     * Formats epoch milliseconds as yyyy.MM.dd in the device's default time zone. Missing dates
     * arrive as 0, which prints 1970.01.01 in UTC but 1969.12.31 in zones west of UTC.
     */
    @SuppressLint("SimpleDateFormat")
    private fun convertLongToTime(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("yyyy.MM.dd")
        return format.format(date)
    }

    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    /**
     * Opens DeleteAccountFragment titled with the delete-account text. onDeleteDataClicked uses
     * the same fragment and tag, so only the title string tells the two flows apart.
     */
    private fun onDeleteAccountClicked(view: View?) {
        DeleteAccountFragment.newInstance(getString(R.string.text_delete_account)).also {
            FragmentUtils.addFragment(
                this@AccountManagerFragment,
                fragment = it,
                tag = "DeleteAccountFragment"
            )
        }
    }

    private fun onDeleteDataClicked(view: View?) {
        DeleteAccountFragment.newInstance(getString(R.string.text_delete_data)).also {
            FragmentUtils.addFragment(
                this@AccountManagerFragment,
                fragment = it,
                tag = "DeleteAccountFragment"
            )
        }
    }

    /**
     * Returns early with no activity, then assumes the host is MainActivity. After loginOrLogout
     * runs the callback, it clears the logged-in flag, sets the playback state to 0 and closes
     * this screen.
     */
    private fun onLogoutClicked(view: View?) {
        activity ?: return
        (activity as MainActivity).loginOrLogout {
            App.getInstance().localStorage.setLoggedIn(false)
            AppPlaybackControl.get().playState.value = 0
            onBackPressed()
        }
    }

    /**
     * Wires the four clickable views to the handlers through function references; the handlers
     * ignore the View argument.
     */
    private fun initListener() = with(dataBinding) {
        backButton.setOnClickListener(::onBackClicked)
        tvLogout.setOnClickListener(::onLogoutClicked)
        txtDeleteAccount.setOnClickListener(::onDeleteAccountClicked)
        txtDeleteDataAccount.setOnClickListener(::onDeleteDataClicked)
    }

    private fun observer() {
        AppSession.get().isPremiumMutable.observe(viewLifecycleOwner) {
            if (it) {
                PlayingModelHolder.isVipActive = true
                // The period label comes from substring checks on the plan type, and "month" is
                // checked first. "monthly_sub" gives the month text, "annual_year" gives the year
                // text, and anything else gives "", leaving a trailing space after the license
                // text.
                val str =
                    if (AppSession.get().subscriptionInfo.planType().contains("month"))
                        getString(R.string.text_month)
                    else if (AppSession.get().subscriptionInfo.planType()
                            .contains("year")
                    )
                        getString(R.string.text_year)
                    else {
                        // other plans get no period label
                        val subscriptionMillis = AppSession.get()
                            .subscriptionInfo.expirationDate() ?: 0L
                        val currentMillis = System.currentTimeMillis()
                        ""
                    }

                setupView(
                    "${getString(R.string.text_plan_license)} $str",
                    AppSession.get().subscriptionInfo.orderId().toString(),
                    convertLongToTime(
                        AppSession.get().subscriptionInfo.registrationDate() ?: 0
                    ),
                    convertLongToTime(
                        AppSession.get().subscriptionInfo.expirationDate() ?: 0
                    )
                )
                // The panel is shown first, then may be hidden again by the one-day check below.
                dataBinding.linearVip.visibility = View.VISIBLE
                val scr = AppSession.get().subscriptionInfo
                val lastPurchaseMillis = scr.lastPurchaseTime()
                if (lastPurchaseMillis != null) {
                    val now = System.currentTimeMillis()
                    val diff = now - lastPurchaseMillis
                    // The limit is 86,400,000 ms. A purchase 3 hours old (diff 10,800,000) with an
                    // empty plan type hides the panel. A purchase time ahead of the clock gives a
                    // negative diff and also hides it.
                    val limit = 24 * 60 * 60 * 1000
                    // hide the details during the first day of a purchase without a plan type
                    if (diff <= limit && scr.planType().isEmpty()) {
                        dataBinding.linearVip.visibility = View.GONE
                    }
                }
                // updateVipState runs in both branches after PlayingModelHolder.isVipActive is
                // set, so it sees the new flag.
                AppSession.get().updateVipState()
            } else {
                PlayingModelHolder.isVipActive = false
                AppSession.get().updateVipState()
            }
        }
        // A null account is skipped, so the previous photo, name and email stay on screen.
        AppSession.get().googleAccountMutable.observe(viewLifecycleOwner) {
            it?.let {
                Glide
                    .with(this)
                    .load(it.photoUrl)
                    .circleCrop()
                    .into(dataBinding.profilePic)
                dataBinding.txtUserName.text = it.displayName
                dataBinding.txtEmail.text = it.email
            }
        }

        val subscriptionHolder = AppSession.get().subscriptionHolder

        // Observed with the fragment, not its view, as lifecycle owner. Order id and dates come
        // from the state's own info, but the plan type is read from AppSession's current
        // subscriptionInfo. States other than the four listed leave the panel unchanged.
        subscriptionHolder.observe(this) { v ->
            if (v is SubscriptionState.Subscribed) {
                val str =
                    if (AppSession.get().subscriptionInfo.planType().contains("month"))
                        getString(R.string.text_month)
                    else if (AppSession.get().subscriptionInfo.planType()
                            .contains("year")
                    )
                        getString(R.string.text_year)
                    else {
                        // other plans get no period label
                        val subscriptionMillis = v.info.expirationDate() ?: 0L
                        val currentMillis = System.currentTimeMillis()
                        ""
                    }

                setupView(
                    "${getString(R.string.text_plan_license)} $str",
                    v.info.orderId().toString(),
                    convertLongToTime(v.info.registrationDate() ?: 0),
                    convertLongToTime(v.info.expirationDate() ?: 0)
                )
                dataBinding.linearVip.visibility = View.VISIBLE
            } else if (v is SubscriptionState.Expired
                || v is SubscriptionState.Pending
                || v is SubscriptionState.Free
                   ) {
                dataBinding.linearVip.visibility = View.GONE
            }
        }
    }

    /**
     * Arguments are positional: the first is the full plan label and the second the order id; each
     * is prefixed with its localized caption.
     */
    @SuppressLint("SetTextI18n")
    private fun setupView(date: String, expi: String, start: String, end: String) =
        with(dataBinding) {
            txtPackageVip.text = date
            txtOrderId.text = "${getString(R.string.text_order_id)}: $expi"
            txtRegistrationDate.text =
                "${getString(R.string.text_registration_date)}: $start"
            txtExpirationDate.text = "${getString(R.string.text_ex_data)}: $end"
        }

    /**
     * EventBus registration comes before the listeners and observers, so a sticky delete result
     * already posted is delivered during registration and may close the screen at once.
     */
    override fun init(view: View) {
        super.init(view)
        EventBus.getDefault().register(this)
        initListener()
        observer()
    }

    override fun onBackPressed(): Boolean {
        // Pops this fragment from its manager, then returns whatever the base class reports.
        FragmentUtils.popFragment(this)
        return super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in init, so no events reach the fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }


    /**
     * As a sticky subscriber it also receives the last posted BusEvent on registration. Both
     * success and failure of account deletion close this screen; other actions are ignored.
     */
    @Subscribe(sticky = true)
    fun onMessageEvent(busEvent: BusEvent) {
        when (busEvent) {
            is ActionEvent -> {
                when {
                    busEvent.action == "DELETE_ACCOUNT_SUCCESS" -> {
                        onBackPressed()
                    }

                    busEvent.action == "DELETE_ACCOUNT_FAILED" -> {
                        onBackPressed()
                    }
                }
            }
        }
        // Every delivered event is removed from the sticky cache, handled or not, so a later
        // AccountManagerFragment does not receive it again and close at once.
        EventBus.getDefault().removeStickyEvent(busEvent)
    }

}

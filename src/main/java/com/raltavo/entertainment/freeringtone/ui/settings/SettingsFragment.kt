/*
 * Runs the settings screen: a notification switch, menu buttons, the default-ringtone reset and a
 * more-apps grid. init sets up the switch, creates the adapter, then wires listeners, the email
 * button and the more-apps observer. Toggling the switch saves the flag and schedules
 * subscribeTopicsFCMRunnable, which keeps the FCM topic subscriptions in line with the topic set
 * saved in local storage. The reset button opens a confirm dialog whose yes-callback is
 * SetDefaultRingtoneTask, and that task calls showToast on this fragment.
 */
package com.raltavo.entertainment.freeringtone.ui.settings

import analytics.AnalyticsLogger
import analytics.AnalyticsReporter
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.FragmentSettingsBinding
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding as BaseFragment
import com.raltavo.entertainment.freeringtone.ui.dialog.ConfirmDialogFragment
import com.raltavo.entertainment.freeringtone.ui.dialog.FeedbackDialog
import com.raltavo.entertainment.freeringtone.ui.faq.FAQFragment
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.StatusType
import config.AdConfig
import dagger.hilt.android.AndroidEntryPoint
import extensions.replaceFragment
import extensions.setGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import storage.LocalStorage
import app.util.setOnSafeClickListener
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class SettingsFragment : BaseFragmentBinding<FragmentSettingsBinding, SettingsViewModel>() {
    override fun getLayoutId(): Int = R.layout.fragment_settings

    private var moreAppAdapter: MoreAppAdapter? = null

    override fun init(view: View) {
        super.init(view)
        durationDelayed = 300
        val thumbDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_switch)
        // The switch is hidden when remote config reports the device unsupported, but its state
        // and listener are still set up below.
        dataBinding.notificationSwitch.setGone(!AdConfig.remoteConfig.isSupportedDevice())
        dataBinding.notificationSwitch.trackDrawable =
            AppCompatResources.getDrawable(requireContext(), R.drawable.bg_track_switch)
        dataBinding.notificationSwitch.thumbDrawable = thumbDrawable
        // The checked state is set before the listener is attached, so restoring it does not write
        // storage, log analytics or schedule a topic sync.
        dataBinding.notificationSwitch.isChecked = localStorage.isNotificationEnabled()
        dataBinding.notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            localStorage.setNotificationEnabled(isChecked)
            val value = if (isChecked) "e2_noti_on" else "e2_noti_off"
            AnalyticsLogger.logEvent(value)
            // Removing the pending runnable before posting it again means quick toggles lead to
            // one sync, 500 ms after the last one. For example, on then off within 200 ms gives a
            // single run that sees the switch off.
            removeCallbacks(subscribeTopicsFCMRunnable)
            postDelayed(subscribeTopicsFCMRunnable, 500)
        }

        moreAppAdapter = MoreAppAdapter(1, eventTrackingManager = eventTrackingManager)
        dataBinding.gvMoreApp.adapter = moreAppAdapter
        initListener()
        setUpSendEmail()
        // The observer is registered after the adapter is created, because it feeds the list into
        // moreAppAdapter.
        observer()
        AnalyticsReporter.logEvent("LEFT_MENU")
        eventTrackingManager.trackScreen(ScreenName.SETTINGS)
    }

    override fun initDelayed() {
        AnalyticsLogger.logEvent("e2_open_setting")
    }

    @Inject
    lateinit var localStorage: LocalStorage

    /**
     * Counts taps on the title and is never reset, so the tenth tap and every later one call
     * activateLogger.
     */
    var countClick = 0

    /**
     * Reads the switch when it runs, not when it is posted. The subscribe branch also needs the
     * stored flag to be enabled.
     */
    private val subscribeTopicsFCMRunnable = Runnable {
        if (dataBinding.notificationSwitch.isChecked) {  //check notification enabled
            if (App.getInstance().localStorage.isNotificationEnabled()) { // subscribe topic
                val oldTopics =
                    App.getInstance().localStorage.savedTopics().toMutableList()
                // When the country code is still the default, the detected locale language is used
                // instead. Otherwise a code of "us" becomes the tag "country_US".
                val country =
                    if (AdConfig.countryCode == AdConfig.defaultCountry) WallpaperURLBuilder.LocaleDetector.detectLanguage()
                    else AdConfig.countryCode
                val newTags =
                    arrayOf("version_3.2.4", "country_${country.uppercase(Locale.ENGLISH)}")
                // The set removes duplicates between the fixed tags and the remote config topics.
                val topics = mutableSetOf(*newTags)
                topics.addAll(AdConfig.remoteConfig.listTopicsFCM)
                // The full new set is saved before the diff, because topics is then cut down to
                // only the additions.
                App.getInstance().localStorage.saveTopics(topics)
                // Topics kept in both sets need neither unsubscribing nor subscribing again
                var index = 0
                // The index only moves on when nothing was removed, since removeAt shifts later
                // items down. For old [a,b,c] and new {b,d}, a and c are left to unsubscribe and d
                // to subscribe.
                while (index < oldTopics.size) {
                    val topic = oldTopics[index]
                    if (topics.remove(topic)) oldTopics.removeAt(index) else index++
                }
                for (topic in oldTopics) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener { }
                }
                for (topic in topics) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { }
                }
                Logger.tag("[appInfo_NotificationCenter]").i("subscribeTopics")
            }
        } else {
            // Unsubscribes every saved topic.
            for (topic in App.getInstance().localStorage.savedTopics()) {
                Logger.tag("[appInfo_NotificationCenter]").i(
                    "unsubscribeFromTopic",
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).isSuccessful
                )
            }
            // The saved set is cleared, so the next enabled run has no old topics and subscribes
            // to the whole new set.
            App.getInstance().localStorage.saveTopics(HashSet())
        }
    }

    private fun initListener() {
        dataBinding.backButton.setOnClickListener { onBackPressed() }
        dataBinding.titleTv.setOnClickListener {
            countClick += 1
            // The tenth tap on the title turns the logger on.
            if (countClick >= 10) {
                localStorage.activateLogger()
                Logger.tag("[appInfo_SettingsFragment]").i("[R3]--- active Logger and TPMonitoring")
            }
        }
        dataBinding.privacyPolicyButton.setOnSafeClickListener {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)))
                )
            }
        }
        // The dialog runs SetDefaultRingtoneTask only when the user confirms.
        dataBinding.resetRingtoneButton.setOnClickListener {
            ConfirmDialogFragment.show(
                childFragmentManager,
                textTitle = getString(R.string.set_as_default_ringtone),
                textYes = getString(R.string.set_as_default),
                list = listOf(Pair(getString(R.string.do_you_want_to_set_the_default_the_default_system_ringtone), "")),
                callbackYes = SetDefaultRingtoneTask(this@SettingsFragment)
            )
        }
        dataBinding.sendFeedbackButton.setOnClickListener {
            // The feedback dialog is shown on the activity's fragment manager, while the confirm
            // dialog uses childFragmentManager.
            FeedbackDialog.showDialog(requireActivity().supportFragmentManager, true)
        }
        dataBinding.faq.setOnClickListener {
            replaceFragment(
                FAQFragment(),
                FAQFragment::class.java.simpleName,
                slideAnimation = false
            )
        }
    }

    private fun observer() {
        // Observing with viewLifecycleOwner stops the updates once the view is destroyed. A null
        // or empty list hides the section and is tracked as NOK.
        appSession.ldWallPapersSettings.observe(viewLifecycleOwner) { moreAppList ->
            if (!moreAppList.isNullOrEmpty()) {
                dataBinding.tvMoreApp.visibility = View.VISIBLE
                dataBinding.gvMoreApp.visibility = View.VISIBLE
                moreAppAdapter?.setMoreAppList(moreAppList)
                eventTrackingManager.trackMoreApp("setting", StatusType.OK, "none")
            } else {
                dataBinding.tvMoreApp.visibility = View.GONE
                dataBinding.gvMoreApp.visibility = View.GONE
                eventTrackingManager.trackMoreApp("setting", StatusType.NOK, "none")
            }
        }
    }

    private fun setUpSendEmail() {
        dataBinding.layoutMenuEmail.setOnSafeClickListener {
            val country = AdConfig.countryCode
            val sendEmail = Intent(Intent.ACTION_SEND)
            sendEmail.type = "text/plain"
            sendEmail.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.supportDeptEmail)))
            sendEmail.putExtra(
                Intent.EXTRA_SUBJECT,
                "[" + country + "] " + "To support dept"
            )
            sendEmail.putExtra(
                Intent.EXTRA_TEXT,
                "Hello, "
            )
            // If the chooser cannot be started, the exception is caught and a toast is shown
            // instead of crashing.
            try {
                startActivity(Intent.createChooser(sendEmail, "Send mail..."))
            } catch (exception: Exception) {
                Toast.makeText(
                    requireContext(),
                    "There are no email clients installed.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        const val TAG = "SettingsFragment"
    }
}

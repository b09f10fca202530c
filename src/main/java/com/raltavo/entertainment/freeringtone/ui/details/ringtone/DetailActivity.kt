/*
 * Hosts the ringtone detail screen. onCreate builds a DetailRingtoneFragment from
 * appSession.stateDetail and places it in the container. It registers the list in the shared
 * DetailRingtoneFragment.mListData map and passes only the list's key to the fragment. Ad-open
 * values are forwarded to the default EventBus as AdsOpenEvent for as long as the activity's
 * lifecycle allows. Resume, stop and destroy keep the session's foreground flag and
 * AppPlaybackControl's screen name up to date, and goVipFrom opens the purchase screen.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import android.os.Bundle
import androidx.lifecycle.Observer
import control.AppPlaybackControl
import c9.AdsOpenEvent
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.databinding.ActivityDetailBinding
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import fa.PlaybackSource
import javax.inject.Inject
import config.AdConfig
import navigation.ChildFragmentNavigator
import org.greenrobot.eventbus.EventBus
import app.util.HomeViewModel as AppSession

@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity<ActivityDetailBinding, MainViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_detail

    @Inject
    lateinit var appSession: AppSession

    @Inject
    lateinit var ringtonePlayer: RingtonePlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val screenData = appSession.stateDetail
        val navigation = this.navigation
        (navigation as ChildFragmentNavigator).replaceFragment(fragment = synchronized(DetailRingtoneFragment.Companion) {
            synchronized("DetailFragment") {
                // If more than two lists are stored, the whole map is cleared; for example, 3
                // entries become 0 before the current list is added.
                if (DetailRingtoneFragment.mListData.size > 2) {
                    DetailRingtoneFragment.mListData.clear()
                }
                val fragment = DetailRingtoneFragment()
                val bundle = Bundle()
                // Reuses the key of a stored list equal to the current one; otherwise it makes a
                // new key from the current time in milliseconds. Only this key goes into the
                // bundle, not the list itself.
                val screenName = DetailRingtoneFragment.mListData
                        .filterValues { it == screenData.listData }
                        .keys
                        .toList()
                        .firstOrNull()
                        ?: System.currentTimeMillis().toString()
                DetailRingtoneFragment.mListData[screenName] = screenData.listData
                bundle.putInt("POSITION_TAG", screenData.currentPosition)
                bundle.putSerializable("SCREEN_TAG", screenData.screenType)
                bundle.putString("SCREEN_NAME", screenName)
                bundle.putString("HASHTAG", screenData.type)
                fragment.arguments = bundle
                fragment
            }

        }, tag = "DetailFragment", containerViewId = 2131362109)

        adManager.events.openShowListener.apply {
            // Each Boolean emitted is reposted as an AdsOpenEvent, and observe ties delivery to
            // this activity's lifecycle.
            val observer = Observer<Boolean> { EventBus.getDefault().post(AdsOpenEvent(it)) }
            removeObserver(observer)
            observe(this@DetailActivity, observer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isForeground is set true on every resume but cleared only here, not on pause or stop.
        appSession.isForeground = false
    }

    override fun onResume() {
        super.onResume()
        appSession.isForeground = true
        AppPlaybackControl.get().screenName = "detail"
        AppPlaybackControl.get().setPlaybackSourceType(PlaybackSource.PlaybackSourceType.NONE)
        appSession.playbackSourceType = PlaybackSource.PlaybackSourceType.NONE
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the "detail" screen name set in onResume.
        AppPlaybackControl.get().screenName = "background"
    }

    fun goVipFrom(iapSource: Int, fromIAP: String) {
        // The VIP flow opens only when in-app purchases are enabled in AdConfig.
        if (!AdConfig.remoteConfig.supportIAP) return
        // The banner free-trial source opens the TRY_FREE screen and any other source opens MAIN.
        // The current ringtone's id goes along as a string, or null when there is no current
        // ringtone.
        val screen = if (fromIAP == com.tp.tracking.event.FromIAP.BANNER_PROFILE_FREE_TRIAL.value) app.config.IapScreenType.TRY_FREE else app.config.IapScreenType.MAIN
        com.raltavo.entertainment.freeringtone.MainApplication.getInstance().billingManager.openIapScreen(
            this, true, screen, false, fromIAP, ringtonePlayer.currentRingtone?.id?.toString()
        )
    }
}

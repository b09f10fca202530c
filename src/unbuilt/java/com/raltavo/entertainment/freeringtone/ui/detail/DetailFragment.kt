package com.raltavo.entertainment.freeringtone.ui.detail

import android.widget.Toast
import com.google.android.libraries.ads.mobile.sdk.common.s_2
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.SetRingtoneResult
import com.tp.tracking.event.SettingStateType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import ads.RewardedAdListener2

class DetailFragment : BaseFragment<FragmentDetailBinding>() {
    private suspend fun ringtoneSetup(result: Ringtone) {
        viewModel.bindPreferences(preferencesHelper)
        preferencesHelper.updateContentIdsDownloaded(result.id)
        preferencesHelper.updateHashtagDownloaded(result.listHashtags)
        // Preferences are written on the caller's dispatcher; only the profile reload is switched
        // to the main thread.
        withContext(Dispatchers.Main) {
            mainViewModel.loadUserProfile()
        }
    }

    private suspend fun ringtoneResult(ringResult: SetRingtoneResult) {
        viewModel.syncPreferences(preferencesHelper)
        // A null ringId is stored as an empty string, so the last-setting id is always
        // overwritten.
        preferencesHelper.setLastSettingId(ringResult.ringId ?: "")
        withContext(Dispatchers.Main) {
            mainViewModel.sendUpdateSetProfileUser()
        }
    }

    private suspend fun setRingtoneFailure(ringResult: SetRingtoneResult) {
        delay(200)
        recordSettingEvent(ringtoneViewModel.currentRingtone, SettingStateType.FAIL)
        // No toast is shown when the set type is unknown; getToast(false) picks the failure text.
        ringResult.ringSetType?.let {
            val text = it.getToast(false)
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private suspend fun profileObserver() {
        // This suspends for as long as the profile flow keeps emitting.
        viewModel.profile.collect {
            // Null profiles and those not marked as detail are not forwarded.
            if (it != null && it.isDetail) {
                withContext(Dispatchers.Main) {
                    mainViewModel.updateProfile(it)
                }
            }
        }
    }

    // Moves on to the requested page once the ad is done; a failure after closing is ignored.
    private class BannerAdListener2(
        private val adShown: Ref.BooleanRef,
        private val detail: DetailFragment,
        private val page: Int
    ) : RewardedAdListener2() {
        /**
         * Both onAdShown and onAdImpression request the page, so onPageSelected can run more than
         * once for one ad.
         */
        override fun onAdShown() {
            super.onAdShown()
            detail.onPageSelected(page)
        }

        override fun onAdFailedToShow(error: s_2) {
            super.onAdFailedToShow(error)
            if (!adShown.element) {
                detail.onPageSelected(page)
            }
        }

        override fun onAdClosed() {
            super.onAdClosed()
            // The flag is set only on close, so a failure before closing still moves on.
            adShown.element = true
        }

        override fun onAdImpression() {
            super.onAdImpression()
            detail.onPageSelected(page)
        }
    }
}

/*
 * Loads home ringtone data for the splash age step, but only when the remote config supports the
 * stored country. It first makes sure an age group is stored, then requests the home page. If that
 * page has no ringtones, it falls back to the home ringtone list. Results are posted into the
 * session manager's LiveData and flags.
 */
package com.raltavo.entertainment.freeringtone.ui.splash.age

import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.AgeUser
import app.config2.ConfigManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.prefs2.AppPreferencesHelper as PreferencesHelper
import app.config.AppLogger
import app.util.HomeViewModel as AppSessionManager
import kotlinx.coroutines.MainScope

class AgeViewModel @Inject constructor(
    private val ringtoneRepository: RingtoneRepository,
    private val appSessionMng: AppSessionManager,
    private val configManager: ConfigManager<CommonInfo>,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    fun fetchHomeRingtone() {
        viewModelScope.launch(Dispatchers.IO) {

            val isSupportRingSite =
                configManager.getConfig().getSupportRingSiteGroup(preferencesHelper.country)

            AppLogger.debug("RT-2836, AgeModel fetchHomeRingtone, isSupportRingSite: $isSupportRingSite")

            // Unsupported countries fetch nothing and leave the session state untouched.
            if (!isSupportRingSite) {
                return@launch
            }

            var ageGroup = preferencesHelper.ageUser
            // An empty stored age defaults to AgeUser.AGE_2534, and the value is saved before
            // fetching.
            if (ageGroup.isEmpty()) {
                ageGroup = AgeUser.AGE_2534.value.toString()
            }

            preferencesHelper.ageUser = ageGroup
            ringtoneRepository.fetchHomePage(true, {
                // An empty home page falls back to the home ringtone list
                if (it.ringtones.isNullOrEmpty()) {
                    // The fallback runs in a new MainScope rather than viewModelScope, so clearing
                    // this ViewModel does not cancel it.
                    MainScope().launch(Dispatchers.IO) { ringtoneRepository.fetchHomeRingtones(true) { ringtoneInfo ->
                        if (ringtoneInfo.isS3Ringtones) {
                            // S3-backed results turn off the ringtone source and switch the
                            // session to S3 ringtones.
                            appSessionMng.setRingtoneSourceEnabled(false)
                            appSessionMng.setUseS3Ringtones(true)
                        }

                        appSessionMng
                            .setHasHomeRingtones(ringtoneInfo.ringtones.isNotEmpty())
                        // postValue is used because this callback runs on an IO dispatcher, not
                        // the main thread.
                        appSessionMng
                            .ringtoneInfo.postValue(ringtoneInfo)
                    } }
                } else {
                    appSessionMng.setHasHomeRingtones(true)
                    appSessionMng.homePage.postValue(it)
                }
            })
        }
    }
}

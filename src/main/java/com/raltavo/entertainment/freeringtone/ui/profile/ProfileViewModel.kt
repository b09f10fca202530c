/*
 * Starts a background check of a user's email through the billing manager and exposes a flag that
 * turns true once the check's callback runs. Any exception thrown inside the try is logged and
 * leaves the flag as it was.
 */
package com.raltavo.entertainment.freeringtone.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.network.ApiClient

import app.config.DeviceId

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import billing.BillingManager

import debug.DebugLog as AppLogger

import app.account.UserIdentity as InformationCheckRequest

private const val TAG = "BaseViewModel"

class ProfileViewModel @Inject constructor(
    private val mobileId: String,
    private val apiClient: ApiClient
) : BaseViewModel() {

    /**
     * Starts false and is only ever set to true here, never reset.
     */
    private val _informationChecked = MutableLiveData(false)
    val informationChecked: LiveData<Boolean>
        get() = _informationChecked


    fun checkInformationUser(billingManager: BillingManager, email: String) {
        // The work runs on the IO dispatcher, so the flag is updated with postValue rather than by
        // assigning value off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The request bundles the given email, the billing manager's appId and the
                // device's Android ID. The trailing lambda is handed to checkInformation, which
                // decides whether and when it runs.
                billingManager.checkInformation(
                    InformationCheckRequest(
                        email,
                        billingManager.appId,
                        DeviceId.getAndroidId(MainApplication.getInstance()),
                    )
                ) {
                    _informationChecked.postValue(true)
                    AppLogger.log(TAG, "=============> checkInformationUserSuccess")
                }
            } catch (e: Exception) {
                // The caller gets no error signal; the failure only reaches the log.
                AppLogger.log(TAG, "Error checkInformationUser: ${e.message}")
            }
        }
    }

    companion object {

    }
}

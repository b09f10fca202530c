/*
 * Sends a user's ringtone request to the backend as JSON, keeps the entered email in preferences,
 * and reports the outcome through loadingState. submitRequest is the public entry point: it drops
 * a null model, and otherwise builds a URL from the base URL, a token and the app id, then posts
 * the body on viewModelScope.
 */
package com.raltavo.entertainment.freeringtone.ui.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.firebase.SecurityToken
import com.google.gson.Gson
import com.raltavo.entertainment.freeringtone.data.model.RequestRingModel
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

import app.util.AppConfig

import app.prefs2.AppPreferencesHelper

import app.config2.ConfigManager

import app.config.AppLogger

import app.network.Result.Failure as ApiError
import app.network.Result as ResultWrapper
import network.ErrorMessages

class RequestViewModel @Inject constructor(
    private val apiClient: ApiClient,
    private val storage: AppPreferencesHelper,
    private val configManager: ConfigManager<CommonInfo>
) : BaseViewModel() {

    /**
     * True means the request was sent and false means it failed, despite the name. It stays unset
     * until the first request finishes, and because it is a public MutableLiveData, observers can
     * also write to it.
     */
    val loadingState = MutableLiveData<Boolean>()

    fun setEmail(value: String) {
        storage.emailRequest = value
    }

    /**
     * Returns whatever email setEmail or the last request outcome stored.
     */
    fun getStoredValue(): String {
        return storage.emailRequest.toString()
    }

    private fun buildRingtoneRequest(requestRingtone: RequestRingModel) {
        // Base API url followed by the token and app id query
        val url =
            AppConfig.baseUrl + String.format(
                "requirering?token=%s&appid=%s",
                SecurityToken.d(),
                configManager.getAppId()
            )

        // viewModelScope runs on the main dispatcher, so loadingState.value can be assigned
        // directly in both branches.
        viewModelScope.launch {
            // The whole model is serialized with a new Gson instance on each call.
            val requestBody = Gson().toJson(requestRingtone)
            // Both outcomes store the email, or an empty string if it is null, and set
            // loadingState: true when the request was sent, false when it failed. Only a failure
            // is logged.
            when (val result = apiClient.requestRingtone(url, requestBody)) {
                is ResultWrapper.Success -> {
                    setEmail(requestRingtone.email ?: "")
                    loadingState.value = true
                }

                is ApiError -> {
                    setEmail(requestRingtone.email ?: "")
                    loadingState.value = false
                    // The failure is turned into readable text by ErrorMessages.describe before it
                    // is logged.
                    AppLogger.log("error buildRingtoneRequest", ErrorMessages.describe(result))
                }
            }
        }
    }

    /**
     * With a null model there is no request and loadingState does not change.
     */
    fun submitRequest(requestRingtone: RequestRingModel?) {
        requestRingtone?.let { buildRingtoneRequest(it) }
    }
}

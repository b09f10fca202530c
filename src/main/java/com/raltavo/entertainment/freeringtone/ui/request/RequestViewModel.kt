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

import md.ConfigHolder

import nd.PreferencesHelper

import pf.ConfigManager

import app.config.AppLogger

import xe.ApiError
import xe.ResultWrapper

class RequestViewModel @Inject constructor(
    private val apiClient: ApiClient,
    private val storage: PreferencesHelper,
    private val configManager: ConfigManager<CommonInfo?>
) : BaseViewModel() {

    val loadingState = MutableLiveData<Boolean>()

    fun setEmail(value: String) {
        storage.saveEmail(value)
    }

    fun getStoredValue(): String {
        // If storage returns null, this yields the text "null" rather than null.
        return storage.getStoredValue().toString()
    }

    private fun buildRingtoneRequest(requestRingtone: RequestRingModel) {
        // Base API url followed by the token and app id query
        val url =
            ConfigHolder.getInstance().getBaseUrl() + String.format(
                "requirering?token=%s&appid=%s",
                SecurityToken.d(),
                configManager.getAppId()
            )

        viewModelScope.launch {
            val requestBody = Gson().toJson(requestRingtone)
            // Both outcomes store the email, or an empty string if it is null, and set
            // loadingState to true. Only a failure is logged.
            when (val result = apiClient.requestRingtone(url, requestBody)) {
                is ResultWrapper.ApiSuccess -> {
                    setEmail(requestRingtone.email ?: "")
                    // value can be set directly because viewModelScope runs on the main
                    // dispatcher.
                    loadingState.value = true
                }

                is ApiError -> {
                    setEmail(requestRingtone.email ?: "")
                    loadingState.value = true
                    AppLogger.log("error buildRingtoneRequest", result.errorMessage())
                }
            }
        }
    }

    /**
     * A null request is ignored, with no network call and no state change.
     */
    fun submitRequest(requestRingtone: RequestRingModel?) {
        requestRingtone?.let { buildRingtoneRequest(it) }
    }
}

/*
 * Loads the applied theme and the caller display details for an incoming number on the IO
 * dispatcher. It then publishes one IncomingCallUiState through uiState. postValue is used because
 * the work runs off the main thread. Any exception from either repository call is logged, and the
 * state falls back to showing the raw number.
 */
package com.raltavo.entertainment.freeringtone.ui.incomingcall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.AppLog
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.data.repository.IncomingCallRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class IncomingCallViewModel @Inject constructor(
    private val incomingCallRepository: IncomingCallRepository
) : BaseViewModel() {
    /**
     * Holds default empty values until loadIncomingCall posts a result.
     */
    val uiState = MutableLiveData(IncomingCallUiState())

    fun loadIncomingCall(incomingNumber: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The theme is fetched before the caller lookup, so a failure in either step drops
                // both results.
                val theme = incomingCallRepository.getAppliedTheme()
                val callerInfo = incomingCallRepository.resolveCallerDisplay(incomingNumber)
                uiState.postValue(
                    IncomingCallUiState(
                        callerNameOrNumber = callerInfo.displayText,
                        phoneNumber = callerInfo.number,
                        showPhoneNumber = callerInfo.isContactName,
                        theme = theme
                    )
                )
            } catch (e: Exception) {
                AppLog.logDebug("IncomingCallViewModel loadIncomingCall error: ${e.message}")
                // The fallback leaves showPhoneNumber false and the theme null.
                uiState.postValue(
                    IncomingCallUiState(
                        callerNameOrNumber = incomingNumber,
                        phoneNumber = incomingNumber
                    )
                )
            }
        }
    }
}

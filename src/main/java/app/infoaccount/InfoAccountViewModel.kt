/*
 * Deletes the user's account through the given BillingManager on a background coroutine and
 * reports the outcome two ways. The deleteResult LiveData turns true only on success. An EventBus
 * FeedbackSuccessState carries true or false for success, failure or a thrown exception. The
 * identity sent is built from the given email, the manager's appId and the device's Android ID.
 */
package app.infoaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.UserIdentity
import app.config.DeviceId
import app.state.FeedbackSuccessState
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import app.util.AppLog
import billing.BillingManager
import com.raltavo.entertainment.freeringtone.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class InfoAccountViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "InfoAccountViewModel"
    }


    /**
     * Starts false and nothing here resets it, so after one successful deletion observers keep
     * seeing true.
     */
    private val _deleteResult = MutableLiveData(false)
    val deleteResult: LiveData<Boolean> get() = _deleteResult

    fun deleteAccount(billingManager: BillingManager, email: String)  {
        // The work runs on Dispatchers.IO, so the success callback uses postValue, which delivers
        // the value on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {


                billingManager.deleteUser(
                    UserIdentity(
                        email = email,
                        appId = billingManager.appId,
                        mobileId = DeviceId.getAndroidId(MainApplication.getInstance())
                    ),
                    onSuccess = {
                        _deleteResult.postValue(true)
                        EventBus.getDefault().post(FeedbackSuccessState(true))
                        AppLog.logInfo(TAG, "============> deleteAccountOrClearData success")
                    },
                    onFailed = {
                        EventBus.getDefault().post(FeedbackSuccessState(false))
                        AppLog.logInfo(TAG, "============> deleteAccountOrClearData fail")
                    }
                )

            } catch (e: Exception) {
                // Only exceptions thrown directly by building the identity or calling deleteUser
                // land here; failures reported through onFailed post false on their own.
                AppLog.logDebug(TAG, "Error deleteAccountOrClearData: ${e.message}")
                EventBus.getDefault().post(FeedbackSuccessState(false))
            }
        }
    }
}

/*
 * Drives a multi-step ringtone request flow: collect song and singer, confirm a payment offer,
 * take an email, then submit a RequestRing through the use case. The current step and offer are
 * exposed as StateFlows, while one-shot UI actions (Cancel, Fetch, Dismiss) go through a channel
 * read as a flow. A request credit count kept in billing preferences decides the offer, and IO
 * coroutines push it to or pull it from the backend. The requestSent and trackingSent flags block
 * duplicate submission and duplicate tracking, and reset() clears them for the next flow.
 */
package app.request

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserSubscription
import app.config.SaleOffManager
import app.config.orDefault
import app.iap.IapPosition
import app.iap.IapScreen
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.AppConfig
import app.util.AppLog
import app.util.HomeViewModel
import app.util.InfoRepository
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.android.billingclient.api.ProductDetails
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.PackType
import com.tp.tracking.event.StatusType
import com.tp.tracking.model.TrackingIAP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import ringtone.usecase.RequestRingUseCase

class RequestRingtoneFlowViewModel @Inject constructor(
    private val requestRingUseCase: RequestRingUseCase,
    private val preferencesNew: AppPreferencesHelper,
    private val billingManager: BillingManager,
    private val appSessionApp: HomeViewModel,
    private val eventTrackingManager: EventTracker,
    private val billingPreferences: BillingPresenter
) : ViewModel() {

    /**
     * The flow starts at input with MONTH_TRIAL as the offer; reset() restores both values.
     */
    private val stepState = MutableStateFlow(RequestStep.STEP_1_INPUT_INFO)
    val stepStateFlow: StateFlow<RequestStep> = stepState.asStateFlow()
    private val modeState = MutableStateFlow(SubscriptionOffer.MONTH_TRIAL)
    val modeStateFlow: StateFlow<SubscriptionOffer> = modeState.asStateFlow()

    /**
     * A Channel created with no capacity is a rendezvous channel, so each send suspends until a
     * collector takes the action, and receiveAsFlow hands each action to only one collector.
     */
    private val eventChannel = Channel<RequestAction>()
    val eventFlow: Flow<RequestAction> = eventChannel.receiveAsFlow()

    /**
     * The UI can read these, but only selectSong sets them and only reset clears them.
     */
    var songName: String? = null
        private set
    var singerName: String? = null
        private set
    private var email: String? = null
    /**
     * Sent to the server as purchased=1 or 0, and set only when the flow leaves step 2.
     */
    private var paymentConfirmed = false
    private var trackingSent = false
    /**
     * Blocks a second submission while one is in flight; both the success and failure paths of the
     * launched coroutine clear it.
     */
    private var requestSent = false

    private var promoCode: String? = null

    /**
     * A blank song name returns false and changes no state, but the singer name may be blank. The
     * offer is recomputed before moving to step 2, so the payment step sees the current mode.
     */
    fun selectSong(songName: String, singerName: String): Boolean {
        if (songName.isBlank()) return false

        this.songName = songName
        this.singerName = singerName
        modeState.value = determinePurchaseMode()
        stepState.value = RequestStep.STEP_2_CONFIRM_PAYMENT


        return true
    }

    /**
     * The checks run in order: active trial, then VIP, then sale. For example, a trial with 2
     * credits gives VIP_HAS_CREDIT, and a VIP with 0 gives DOWNSELL_ITEM. A non-VIP whose
     * one-month product has a paid offer and who never took the trial gets MONTH_TRIAL; anyone
     * else gets MONTH_BASE. An unset count reads as -1 and counts as no credit.
     */
    fun determinePurchaseMode(): SubscriptionOffer {
        val isVip = billingManager.isVipUser
        val creditCounts = remindCount
        val trialActive = isTrialActive()

        if (trialActive) {
            return if (creditCounts > 0) {
                SubscriptionOffer.VIP_HAS_CREDIT
            } else {
                SubscriptionOffer.DOWNSELL_ITEM // Mặc định cho User đã hết lượt & đang dùng trial
            }
        }
        if (isVip) {
            return if (creditCounts > 0) {
                SubscriptionOffer.VIP_HAS_CREDIT
            } else {
                SubscriptionOffer.DOWNSELL_ITEM // Mặc định cho User Paid hết lượt
            }
        }

        // The product map is read from the LiveData's current value, and get is called safely, so
        // a map that is not loaded yet passes null to hasPaidOffer.
        val liveData =
            billingManager.productDetailsLiveData.value as HashMap<String, ProductDetails>?
        val isSaleOff =
            SaleOffManager.hasPaidOffer(liveData?.get("com.tp.produce.offer_req.one_month"))

        // Once a user has taken the trial, MONTH_TRIAL is never offered again, even during a sale.
        val hasTrialMonthData = preferencesNew.userTrialRequestMonth

        return if (isSaleOff && !hasTrialMonthData) {
            SubscriptionOffer.MONTH_TRIAL
        } else {
            SubscriptionOffer.MONTH_BASE
        }
    }

    /**
     * Acts only from step 2, so an out-of-order call neither confirms payment nor skips ahead.
     */
    fun advanceToEmailStep() {
        if (stepState.value == RequestStep.STEP_2_CONFIRM_PAYMENT) {
            paymentConfirmed = true
            stepState.value = RequestStep.STEP_3_INPUT_EMAIL
        }
    }

    /**
     * Saves the email so reset() can prefill it in the next flow, then submits at once.
     */
    fun submitEmail(email: String) {
        this.email = email
        preferencesNew.userEmailRequest = email

        sendRequestToServer()
    }

    /**
     * Unlike submitEmail, this changes only the in-memory value and does not persist it.
     */
    fun setEmail(userEmail: String?) {
        this.email = userEmail
    }

    /**
     * Uses an empty string; sendRequestToServer treats it like null (emailPopup 0), and reset()
     * then falls back to the account email.
     */
    fun clearEmail() {
        email = ""
        preferencesNew.userEmailRequest = ""
    }

    fun setPurchaseMode(mode: SubscriptionOffer) {
        modeState.value = mode
    }

    /**
     * Falls back to -1 through orDefault when no count is stored.
     */
    val remindCount: Int
        get() = billingPreferences.countRequestParkRemind.orDefault(-1)

    /**
     * Only a positive count is lowered, so 0 or -1 stays as it is and nothing is synced. For
     * example, 3 becomes 2, is saved locally and is then pushed to the backend.
     */
    fun decrementRemindCount() {
        val current = billingPreferences.countRequestParkRemind.orDefault(-1)
        if (current > 0) {
            val newVal = current - 1
            billingPreferences.countRequestParkRemind = newVal
            AppLog.logInfo("RT-4320 Decrement countRequestParkRemind: new value=$newVal")

            syncCreditToBackend(newVal)
        }
    }

    /**
     * Writes 0 and syncs it even when the count is already 0.
     */
    fun resetRemindCount() {
        val newVal = 0
        billingPreferences.countRequestParkRemind = newVal
        AppLog.logInfo("RT-4320 Reset countRequestParkRemind: new value= $newVal")

        syncCreditToBackend(newVal)
    }

    /**
     * Runs fire-and-forget on IO. The update runs under NonCancellable, so once it starts it
     * finishes even if viewModelScope is cancelled, though the email lookup before it can still be
     * cancelled. A failure is only logged, so the local and backend counts can differ until
     * fetchCreditsFromBackend runs.
     */
    fun syncCreditToBackend(credit: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userEmail = billingManager.getSignedInEmail().orEmpty()
                val result = withContext(NonCancellable) {
                    billingManager.updateGenerationCredit(credit, userEmail)
                }
                result.fold(
                    onSuccess = {
                        AppLog.logInfo("RT-4320 Sync Request Credit to BE Success: $credit")
                    },
                    onFailure = {
                        AppLog.logDebug("RT-4320 Sync Request Credit to BE Failed: ${it.message}")
                    }
                )
            } catch (e: Exception) {
                AppLog.logDebug("RT-4320 Exception when syncing AI Credit: ${e.message}")
            }
        }
    }

    /**
     * Every condition must hold: the trial flag is set, a start time is recorded, less than
     * 259,200,000 ms has passed, and the user is still VIP. For example, a start 2 days ago gives
     * 172,800,000 ms, so the trial is active if the user is VIP.
     */
    fun isTrialActive(): Boolean {
        val startTime = preferencesNew.timeBuyRequestTrialMonth
        val threeDaysMs = 3 * 24 * 60 * 60 * 1000L

        return preferencesNew.userTrialRequestMonth &&
                startTime > 0 &&
                (System.currentTimeMillis() - startTime) < threeDaysMs &&
                billingManager.isVipUser
    }

    /**
     * Writes 4 when consumeImmediately (the default) is true and 5 otherwise, replacing any
     * remaining count rather than adding to it, then syncs the value.
     */
    fun grantMonthlyCredit(consumeImmediately: Boolean = true) {
        val credit = if (consumeImmediately) 4 else 5

        billingPreferences.countRequestParkRemind = credit
        AppLog.logInfo("RT-4320 grantMonthlyCredit: remaining=$credit (consumeImmediately=$consumeImmediately)")
        syncCreditToBackend(credit)
    }

    /**
     * Recording the start time opens isTrialActive's three-day window, and setting the flag stops
     * determinePurchaseMode from offering MONTH_TRIAL again. The credit (0 or 1) replaces the
     * stored count.
     */
    fun grantTrialCredit(consumeImmediately: Boolean = true) {
        preferencesNew.userTrialRequestMonth = true
        preferencesNew.timeBuyRequestTrialMonth = System.currentTimeMillis()

        val credit = if (consumeImmediately) 0 else 1

        billingPreferences.countRequestParkRemind = credit
        AppLog.logInfo("RT-4320 grantTrialCredit: remaining=$credit (consumeImmediately=$consumeImmediately)")
        syncCreditToBackend(credit)
    }

    /**
     * A null or empty id is ignored, so an earlier code stays in place; the id is also saved as
     * lastRequestOrderId, the second source resolveUserId checks.
     */
    fun setPromoCode(id: String?) {
        if (!id.isNullOrEmpty()) {
            promoCode = id
            billingPreferences.lastRequestOrderId = id
        }
    }

    /**
     * Runs at most once per flow and only while a session exists; clearing the session afterwards
     * makes later calls return early even after reset.
     */
    fun reportPendingTracking() {
        if (trackingSent) return
        val session = appSessionApp.trackingSession ?: return

        // Status is 1 unless the device runs Android 13 or later and POST_NOTIFICATIONS is not
        // granted; below Android 13 it is always 1.
        val status =
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    MainApplication.getInstance(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                1
            } else {
                0
            }

        eventTrackingManager.trackRequestRingtone(
            session.openRequestFrom, session.sentRequest, status,
            session.emailPopup, session.requestStatus
        )
        trackingSent = true
        appSessionApp.trackingSession = null
    }

    /**
     * Email is prefilled from the saved request email, or the account email when that is empty.
     * Credits and stored preferences are not touched.
     */
    fun reset() {
        stepState.value = RequestStep.STEP_1_INPUT_INFO
        modeState.value = SubscriptionOffer.MONTH_TRIAL
        songName = null
        singerName = null
        email = preferencesNew.userEmailRequest.ifEmpty { preferencesNew.userEmail }
        paymentConfirmed = false
        trackingSent = false
        requestSent = false
        promoCode = null
    }

    fun trackPurchase(
        selectedPackage: AppConfig.VipStatus? = null,
        statusBuy: Boolean,
        codeError: Int? = null,
        trialState: Int? = null
    ) {
        // The conversion event goes out only for a successful buy with a known package, and a
        // failure there is only logged so the IAP event below is still sent.
        if (statusBuy && selectedPackage != null) {
            try {
                val purchaseEvent = ConversionEvent.builder().build()
                eventTrackingManager.sendEvent("ev2_g9_iap", purchaseEvent)
            } catch (e: Exception) {
                AppLog.logDebug("RT-Tracking: Error sending ConversionEvent - ${e.message}")
            }
        }

        val packType = when (selectedPackage) {
            AppConfig.VipStatus.VIP, AppConfig.VipStatus.NOT_VIP -> PackType.ITEM.value
            AppConfig.VipStatus.NOT_VIP_MONTH -> PackType.MONTH.value
            null -> PackType.NONE.value
        }

        // An explicit trialState wins. Otherwise, for example, mode MONTH_BASE with no active
        // trial gives 0, and mode MONTH_TRIAL gives 1.
        val actualTrialStatus = trialState
            ?: if (modeState.value == SubscriptionOffer.MONTH_TRIAL || isTrialActive()) 1 else 0

        val event = TrackingIAP().apply {
            registerStatus = StatusType.OK
            errorCode = codeError

            buyStatus = if (statusBuy) StatusType.OK else StatusType.NOK
            iapPosition = IapPosition.position
            iapScreen = IapScreen.type
            this.packType = packType
            this.trialState = actualTrialStatus
        }
        eventTrackingManager.trackIap(event)
    }

    fun sendRequestToServer() {
        if (requestSent) {
            return
        }
        requestSent = true

        val session = appSessionApp.trackingSession
        // Records 1 when any non-blank email is present.
        session?.emailPopup = if (email.isNullOrBlank()) 0 else 1

        // Fields are read now, before the coroutine starts, so a later reset() cannot change what
        // is sent.
        val request = RequestRing(
            type = "new",
            title = songName,
            singer = singerName,
            email = email,
            vipUser = if (billingManager.isVipUser) 1 else 0,
            purchased = if (paymentConfirmed) 1 else 0,
            orderId = resolveUserId()
        )
        // Because the channel is rendezvous, each send waits for the UI collector; if nothing
        // collects, the coroutine stays suspended and requestSent stays true.
        viewModelScope.launch {
            eventChannel.send(RequestAction.Cancel)

            val result = requestRingUseCase.submitRequestRingtone(request)

            // On failure the flag is cleared so the user can submit the same request again.
            if (result.isFailure) {
                appSessionApp.trackingSession?.requestStatus = 0
                eventChannel.send(RequestAction.Fetch)

                requestSent = false
                AppLog.logDebug("RT-4320: Server failed. Request stays in local DB for sync later.")

                return@launch
            }

            appSessionApp.trackingSession?.requestStatus = 1
            AppLog.logInfo("RT-4320: Request sent to server OK. request=$request")
            preferencesNew.updateRequestRingCount()

            eventChannel.send(RequestAction.Dismiss)

            requestSent = false
        }
    }

    /**
     * A call while a fetch is running, or from a non-VIP user, returns without ever invoking
     * onComplete. Once launched, every path calls onComplete on Main.
     */
    fun fetchCreditsFromBackend(onComplete: (() -> Unit)?) {
        if (fetchingCredits) return
        if (!billingManager.isVipUser) return

        fetchingCredits = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val email: String? = billingManager.getSignedInEmail()
                val result = billingManager.getRequestGenerationCredits(email)
                result.fold(
                    onSuccess = { credits: Int ->
                        AppLog.logInfo("RT-4320: fetchCreditsFromBackend success: $credits")

                        val isTrialActive = isTrialActive()
                        val currentLocal = billingPreferences.countRequestParkRemind.orDefault(-1)
                        val isFirstMonth = !isTrialActive

                        if (isFirstMonth && credits >= 0) {
                            // Outside the trial, any non-negative backend value replaces the local
                            // count. For example, local 3 and backend 0 gives 0.
                            billingPreferences.countRequestParkRemind = credits
                        } else if (credits > currentLocal) {
                            // During the trial, the count is only raised. For example, local 1 and
                            // backend 0 keeps 1.
                            billingPreferences.countRequestParkRemind = credits
                        }
                        withContext(Dispatchers.Main) { onComplete?.invoke() }
                    },
                    onFailure = { error: Throwable ->
                        AppLog.logDebug("RT-4320: fetchCreditsFromBackend error: ${error.message}")
                        withContext(Dispatchers.Main) { onComplete?.invoke() }
                    }
                )
            } catch (e: Exception) {
                AppLog.logDebug("RT-4320: fetchCreditsFromBackend exception: ${e.message}")
                withContext(Dispatchers.Main) { onComplete?.invoke() }
            } finally {
                fetchingCredits = false
            }
        }
    }

    /**
     * Checks each source in order and returns the first non-empty id: promo code, saved
     * lastRequestOrderId, current subscription orderId, signed-in email, or else null. The result
     * is sent as the request's orderId.
     */
    fun resolveUserId(): String? {
        if (!promoCode.isNullOrEmpty()) {
            return promoCode
        }

        val id = preferencesNew.lastRequestOrderId
        if (id.isNotEmpty()) return id

        val latestSub: UserSubscription? = appSessionApp.uiState.value
        val loggedId = latestSub?.orderId

        if (!loggedId.isNullOrEmpty()) {
            return loggedId
        }

        val manualEmail = billingManager.getSignedInEmail()
        if (!manualEmail.isNullOrEmpty()) {
            return manualEmail
        }

        return null
    }

    /**
     * Guards against overlapping fetches, and the finally block clears it on every outcome.
     */
    private var fetchingCredits = false
}

/*
 * Supports the main screen with background jobs that read and write stored preferences: it stamps
 * first and last open times, clears the daily play and download counts when the day changes,
 * refreshes the stored request-credit count from billing, fetches a city from a location web
 * service, and syncs pending ring requests. These jobs launch in viewModelScope on Dispatchers.IO,
 * so they end with the view model and log failures instead of throwing. Feedback takes two calls:
 * createFeedback fills a Feedback with device details from buildDeviceInfo, then sendFeedback
 * posts it as JSON. Screens share changed data through dataChangedLiveData, and the mood
 * background and the home ringtone list are read from the injected session object.
 */
package com.raltavo.entertainment.freeringtone.ui.main

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import androidx.lifecycle.viewModelScope
import app.config2.ConfigManager
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.DeviceInfo2 as DeviceInfo
import app.util.HomeViewModel
import util.HttpPostHelper
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.view.View
import billing.BillingManager
import com.google.gson.Gson
import com.raltavo.entertainment.freeringtone.data.model.Feedback
import com.raltavo.entertainment.freeringtone.data.model.LocationModel
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.toRingtoneModel
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import javax.inject.Inject
import ringtone.usecase.RequestRingUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import billing.prefs.BillingPresenter

/**
 * The only state held here is dataChangedLiveData; everything else that persists lives in the
 * injected preference helpers and the session object.
 */
class MainViewModel @Inject constructor(
    private val configManager: ConfigManager<CommonInfo>,
    private val apiClient: ApiClient,
    private var preferencesHelper: AppPreferencesHelper,
    private val billingManager: BillingManager,
    private val billingPreferences: BillingPresenter,
    private val requestRingUseCase: RequestRingUseCase,
    private val appSessionMng: HomeViewModel
) : BaseViewModel() {

    companion object {

    }

    /**
     * Builds multi-line text with OS version, ABIs, hardware, screen, memory and storage figures
     * for feedback. Each entry starts with a newline, so the text begins with an empty line.
     */
    private fun buildDeviceInfo(context: Context): String {
        val actManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo);
        val availMem = memInfo.availMem
        val totalMem = memInfo.totalMem
        // SUPPORTED_ABIS are joined by reduce with ';', so two ABIs a and b give "a;b". RAM
        // figures come from MemoryInfo in bytes and go through formatBytes, as the storage sizes
        // do.
        val sbLog = StringBuilder()
            .append("\nVERSION.RELEASE : ").append(Build.VERSION.RELEASE)
            .append("\nVERSION.SDK.NUMBER : ").append(Build.VERSION.SDK_INT)
            .append("\nCPU : ").append(Build.SUPPORTED_ABIS.reduce { s1, s2 -> "$s1;$s2" })
            .append("\nHardware : ").append(Build.HARDWARE)
            .append("\nModel : ").append(Build.MODEL)
            .append("\nScreen size : ").append(DeviceInfo.getScreenWidth()).append('x')
            .append(DeviceInfo.getScreenHeight())
            .append("\nScreen density : ").append(DeviceInfo.displayMetrics.density)
            .append("\nTotal memory : ").append(formatBytes(totalMem))
            .append("\nFree memory : ").append(formatBytes(availMem))
            .append("\nTotal internal storage : ").append(getTotalInternalStorage())
            .append("\nFree internal storage : ").append(getFreeInternalStorage())
        return sbLog.toString()
    }

    /**
     * Sizes the data partition as block count times block size, using the Long getters so large
     * partitions do not overflow. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000
     * bytes, shown as "3 GB".
     */
    private fun getTotalInternalStorage(): String {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return formatBytes(totalBlocks * blockSize)
    }

    /**
     * Works like the total size but counts only the blocks available to the app. This can be fewer
     * than the free blocks counted for the root user.
     */
    private fun getFreeInternalStorage(): String {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return formatBytes(availableBlocks * blockSize)
    }

    /**
     * Picks the largest unit whose count is above 1. Every step is Long division, so the count is
     * a truncated whole number. For example, 3,221,225,472 bytes give kb 3,145,728, mo 3072, go 3
     * and tb 0, so the result is "3 GB".
     */
    private fun formatBytes(memory: Long): String {
        val numberFormat: NumberFormat = DecimalFormat("#.##")
        val kb = memory / 1024
        val mo = kb / 1024
        val go = mo / 1024
        val tb = go / 1024
        return when {
            tb > 1 -> numberFormat.format(tb) + " TB"
            go > 1 -> numberFormat.format(go) + " GB"
            mo > 1 -> numberFormat.format(mo) + " MB"
            kb > 1 -> numberFormat.format(kb) + " KB"
            else -> numberFormat.format(memory) + " Bytes"
        }
    }

    /**
     * Stores the first-open time only while none is stored (zero or below) and overwrites the
     * last-open time on every call, both with the same timestamp.
     */
    fun applicationOpenDate() {
        viewModelScope.launch(Dispatchers.IO) {
            val timeNow = System.currentTimeMillis()
            if (preferencesHelper.firstOpenTime <= 0) {
                preferencesHelper.firstOpenTime = timeNow
            }
            preferencesHelper.lastOpenTime = timeNow
            AppLog.logInfo("RT-2888 applicationOpenDate: firstOpenTime=${preferencesHelper.firstOpenTime}, lastOpenTime=${preferencesHelper.lastOpenTime}")
        }
    }


    /**
     * Reads the credits for the signed-in email from billing and stores them in
     * countRequestParkRemind. A failed Result is logged and leaves the stored count untouched, and
     * so does any thrown exception.
     */
    fun fetchAndUpdateRequestCredits() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Fetch valid credits from BillingManager for the signed-in email
                val email = billingManager.getSignedInEmail()
                val creditsResult = billingManager.getRequestGenerationCredits(email)
                val error = creditsResult.exceptionOrNull()
                if (error != null) {
                    AppLog.logDebug("RT-4320 Error get Request Credits: ${error.message}")
                    return@launch
                }
                val validCredits = creditsResult.getOrThrow()
                AppLog.logInfo("RT-4320: getRequestCredits $validCredits")

                // Check VIP status
                val isVip = billingManager.isVipUser

                // Check request trial month active condition (bought less than 72 hours ago)
                val isTrialActive = preferencesHelper.userTrialRequestMonth
                        && preferencesHelper.timeBuyRequestTrialMonth > 0
                        && (System.currentTimeMillis() - preferencesHelper.timeBuyRequestTrialMonth) < 259200000L
                        && isVip

                // A missing stored count becomes -1, so any server value of 0 or more is written
                // in the non-regular branch. For the trial window, a purchase made 50 hours ago
                // gives 180,000,000 ms, which is below 259,200,000, so the trial counts as active.
                val currentCountInPrefs = billingPreferences.countRequestParkRemind ?: -1

                // • If current user is Regular VIP (isVip==true && isTrialActive==false),
                //   set local value = validCredits (bypass comparison)
                if (isVip && !isTrialActive && validCredits >= 0) {
                    // Regular VIPs take the server value even when it is lower: with 5 stored and
                    // 3 from the server, 3 is stored. Everyone else keeps 5, because 3 is not
                    // greater.
                    billingPreferences.countRequestParkRemind = validCredits
                    AppLog.logInfo("RT-4320: Update countRequestRemind (regular VIP) $validCredits")
                } else {
                    // • Otherwise, only update if new credits > current
                    if (validCredits > currentCountInPrefs) {
                        billingPreferences.countRequestParkRemind = validCredits
                        AppLog.logInfo("RT-4320: Update countRequestRemind (credits > current) $validCredits")
                    }
                }
            } catch (e: Exception) {
                AppLog.logDebug("Exception in fetchAndUpdateAiGenerationCredits: ${e.message}")
            }
        }
    }

    /**
     * onDone runs on the IO thread and only after a city has been stored. An empty response, or
     * any network or JSON exception, returns without calling it.
     */
    fun getCityByInfo(onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val url = "https://ipinfo.io/json?lang=en_US"
                val response = apiClient.getStringResponse(url)
                if (response.isEmpty()) {
                    return@launch
                }
                val location = Gson().fromJson(response, LocationModel::class.java)
                // A response without a city field stores "OT" instead of null.
                preferencesHelper.city = location.city ?: "OT"
                AppLog.logInfo("getCityCountryByInfo city ${preferencesHelper.city}")
                onDone()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only builds the object; nothing is sent until sendFeedback is called. buildDeviceInfo
     * queries system services and the file system on the calling thread. isFromSetting picks the
     * type: true gives "PostComment" and false gives "RateApp".
     */
    fun createFeedback(
        contentFeedback: String,
        context: Context,
        isFromSetting: Boolean,
        email: String
    ): Feedback {
        val feedback = Feedback()
        feedback.setAppId(appSessionMng.secretKey)
            .setCountry(RingtoneUrls.getInstance().locale)
            .setMobileId(app.config.DeviceId.getAndroidId(context))
            .setContent(contentFeedback)
            .setDeviceInfo(buildDeviceInfo(context))
            .setEmail(email)
            .setFCMToken("")
            .setType(if (isFromSetting) "PostComment" else "RateApp")
        return feedback
    }

    /**
     * When no mood matches the stored id, null is passed on to applyMoodBackground.
     */
    fun showMoodRingtoneView(viewBG: View) {
        val moodRingtone = findCurrentMoodRingtone()
        appSessionMng.applyMoodBackground(viewBG, moodRingtone)
    }

    /**
     * first throws NoSuchElementException when no mood has the stored id or the list is empty.
     * That is caught and turned into null, so callers must handle null.
     */
    fun findCurrentMoodRingtone(): MoodRingtoneModel? {
        val idMood = preferencesHelper.moodRingtone
        return try {
            appSessionMng.buildMoodList().first { it.idMood == idMood }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Serialises the Feedback with Gson and posts it to the given url. The callback only logs the
     * reply, so a failed send is neither retried nor reported to the caller.
     */
    fun sendFeedback(feedback: Feedback, url: String) {
        val feedJson = Gson().toJson(feedback)
        HttpPostHelper.post(
            url,
            feedJson,
            object : HttpPostHelper.Callback {
                override fun onResult(result: String) {
                    AppLog.logInfo("MainViewModel send feedback status:\n$result")
                }
            })
    }

    /**
     * Clears both daily counters when today's day of year differs from the day of the stored
     * last-open time. It must read lastOpenTime before applicationOpenDate stores the current
     * time, or both days match and nothing is cleared.
     */
    fun resetCountPlayOrDownloadInDay() {
        viewModelScope.launch(Dispatchers.IO) {
            val lastOpenTime = preferencesHelper.lastOpenTime
            val calendar = Calendar.getInstance()
            // Today is read before the same Calendar is moved to the last-open time. Swapping
            // these steps would compare the old day with itself.
            val toDay = calendar[Calendar.DAY_OF_YEAR]
            calendar.setTimeInMillis(lastOpenTime)
            val lastOpenDay = calendar[Calendar.DAY_OF_YEAR]
            if (toDay != lastOpenDay) {
                preferencesHelper.countDownloadInDay = 0
                preferencesHelper.countPlayInDay = 0
                AppLog.logInfo("RT-2888 resetCountPlayOrDownloadInDay: toDay=$toDay, lastDay=$lastOpenDay, " +
                            "countDownloadInDay = ${preferencesHelper.countDownloadInDay}," +
                            "countPlayInDay=${preferencesHelper.countPlayInDay}")
            }
        }
    }

    /**
     * Only a successful Result is logged. A failed Result is dropped without a log, and thrown
     * errors are caught and logged.
     */
    fun syncPendingRequestRings() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = requestRingUseCase.syncPendingRequests()
                if (result.isSuccess) {
                    result.getOrThrow()
                    AppLog.logInfo("MainViewModel Done syncPendingRequestRings")
                }
            } catch (th: Throwable) {
                AppLog.logDebug("MainViewModel Error Exception syncPendingRequestRings: ${th.localizedMessage}")
            }
        }
    }

    // Home (part home): the VIP entry of the home header picks its screen from these.
    /** The user has had a subscription (matched from the purchase history), so the free trial is spent. */
    fun isTrialUsed(): Boolean? = billingManager.getLastedSubscription() != null

    /** A sale-off is running. */
    fun isSaleOffActive(): Boolean? =
        app.config.SaleOffManager.isSaleOffActive(com.raltavo.entertainment.freeringtone.MainApplication.getInstance())

    // The earlier version's screens (ui.base.fragment.BaseFragment) tell each other of changed data.
    /** The last data a screen changed (BaseFragment.notifyDataChanged); the screens observe it. */
    val dataChangedLiveData = androidx.lifecycle.MutableLiveData<Any>()

    /**
     * postValue lets any thread call this, and the value reaches observers on the main thread. If
     * several posts arrive before it runs, only the last one is delivered.
     */
    fun notifyDataChanged(data: Any) {
        dataChangedLiveData.postValue(data)
    }

    // ---- the earlier version's home list (ui/home/ringtone/RingFeaturedFragment) ----

    /** The home list fetched at start (the session's home page, SplashViewModel.fetchHomeRingtone), as the earlier version's ringtones. */
    val dataRingtonesHomepage: ArrayList<com.raltavo.entertainment.freeringtone.data.model.RingtoneModel>
        get() = ArrayList(appSessionMng.homePage.value?.ringtones.orEmpty().map { it.toRingtoneModel() })
}

/*
 * Loads the user's requested ringtones through the use case and exposes them as a read-only
 * StateFlow of UiState. Construction starts the first fetch, which sets Loading and then Empty,
 * Success with per-status counts, or Error. Each successful fetch also sends a view event with
 * those counts on the IO dispatcher. Separately, the saved mood id from preferences is matched
 * against the session's mood list, and the match, or null, is passed to the session to style a
 * background view.
 */
package app.request

import ringtone.usecase.RequestRingUseCase
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import android.view.View
import androidx.lifecycle.viewModelScope
import app.config2.ConfigManager
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RequestViewModel @Inject constructor(
    private val requestRingUseCase: RequestRingUseCase,
    private val apiClient: ApiClient,
    private val storage: AppPreferencesHelper,
    private val configManager: ConfigManager<CommonInfo>,
    private val appSession: HomeViewModel,
    private val eventTrackingManager: EventTracker
) : BaseViewModel() {

    private val mutableUiState = MutableStateFlow<UiState>(UiState.Loading)

    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Status codes 0, 1 and 2 count as processing, finished and cancelled, and any other code is
     * not counted; for example, statuses [0, 1, 1, 5] give 1, 2 and 0.
     */
    private fun buildStatistics(ringtones: List<Ringtone>): RequestStatistics {
        val processingCount = ringtones.count { it.processStatus == 0 }
        val finishedCount = ringtones.count { it.processStatus == 1 }
        val cancelCount = ringtones.count { it.processStatus == 2 }

        return RequestStatistics(
            processingCount = processingCount,
            finishedCount = finishedCount,
            cancelCount = cancelCount
        )
    }

    fun fetchRequestedRingtones()  {
        viewModelScope.launch {
            // Every call resets the state to Loading, so a retry replaces an earlier Error or
            // Success.
            mutableUiState.value = UiState.Loading

            val result = requestRingUseCase.getListRequestRingtone()

            result
                .onSuccess { ringtones ->
                    val statistics = buildStatistics(ringtones)
                    // This runs before the empty check, so an empty list still sends an event with
                    // all counts at zero.
                    recordViewRequestList(statistics)

                    if (ringtones.isEmpty()) {
                        mutableUiState.value = UiState.Empty
                    } else {
                        mutableUiState.value = UiState.Success(
                            ringtones = ringtones,
                            statistics = statistics
                        )
                    }
                }
                .onFailure { error ->
                    mutableUiState.value =
                        UiState.Error(error.localizedMessage ?: "Error fetching requested ringtones. Try again later.")
                }
        }
    }

    fun recordViewRequestList(statistics: RequestStatistics) {
        viewModelScope.launch(Dispatchers.IO) {
            eventTrackingManager.trackViewRequestList(
                fromUI = "profile",
                processingCount = statistics.processingCount,
                finishedCount = statistics.finishedCount,
                cancelCount = statistics.cancelCount
            )
        }
    }

    fun showMoodRingtone(viewBG: View) {
        appSession.applyMoodBackground(viewBG, findSavedMood())
    }

    private fun findSavedMood(): MoodRingtoneModel? {
        val savedMoodId = storage.moodRingtone
        return try {
            // first throws when no mood matches the saved id, and the catch turns that into null.
            appSession.buildMoodList().first {
                it.idMood == savedMoodId
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block comes after the state flow is
     * created; placed above it, the fetch would write to an uninitialized flow.
     */
    init {
        fetchRequestedRingtones()
    }
}

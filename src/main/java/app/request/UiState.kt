/*
 * Request screen states: loading, an empty list, an error message, or ringtones together with
 * their status counts.
 */
package app.request

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

sealed interface UiState {
    object Loading : UiState
    object Empty : UiState
    data class Error(val message: String) : UiState
    data class Success(
        val ringtones: List<Ringtone>,
        val statistics: RequestStatistics
    ) : UiState
}

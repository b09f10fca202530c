/*
 * Sends ringtone requests to a remote service through RingtoneRepository, keeps unsent ones in a
 * pending-request repository, and resends them on demand. submitRequestRingtone fills in locale,
 * app id, device id and push token, submits the request, and hands it to the pending repository
 * when the call fails or returns an empty response. syncPendingRequests reads that queue,
 * resubmits each entry, and removes only the entries that succeed. getListRequestRingtone fetches
 * request statuses and turns them into Ringtone objects. All three public methods switch to the IO
 * dispatcher.
 */
package ringtone.usecase

import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.InfoRepository
import com.google.firebase.SecurityToken
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.ProcessRingStatus
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import com.raltavo.entertainment.freeringtone.data.repository.ContentRepository
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestRingUseCaseImpl @Inject constructor(
    private val pendingRequestRepository: ContentRepository,
    private val ringtoneRepository: RingtoneRepository,
    private val appPreferences: AppPreferencesHelper,
    @param:Named("AppId") private val appId: String,
    @param:Named("MobileId") private val mobileId: String
) : RequestRingUseCase {

    // Hàm Map Logic: Kết hợp InfoRepository và runCatching
    private fun convertProcessList(processList: List<ProcessRingStatus>): List<Ringtone> {
        // Only successful conversions are added, so the result can be shorter than the input,
        // while input order is kept.
        val validList = mutableListOf<Ringtone>()

        processList.forEach { status ->
            val ringtone = when {
                // Blank names are dropped without a log entry. A conversion error is caught per
                // item, so one bad status never fails the whole list: three statuses, one with a
                // blank name and one that throws, give one Ringtone.
                status.name.isBlank() -> null
                else -> runCatching {
                    InfoRepository.toRingtone(status)
                }.onFailure { e ->
                    AppLog.logDebug("RingtoneUseCase Error map ringtone ${status.id}: ${e.message}")
                }.getOrNull()
            }
            ringtone?.let { validList.add(it) }
        }
        return validList
    }

    override suspend fun syncPendingRequests(): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            // A failed read of the queue is treated like an empty queue, so the method returns
            // success with 0 rather than a failure.
            val pendingList = pendingRequestRepository.getRequests().getOrNull().orEmpty()

            if (pendingList.isEmpty()) {
                AppLog.logInfo("RingtoneUseCase RT-4320 --->  syncPendingRequestRings: Không có yêu cầu nào kẹt cần đồng bộ.")
                return@runCatching 0
            }

            var successCount = 0

            for ((id, requestToSubmit) in pendingList) {
                // The stored request supplies lang, mobileId and appId, with null becoming an
                // empty string. The third argument is an empty string here, while
                // submitRequestRingtone passes SecurityToken.a.d().
                val result = ringtoneRepository.submitRequest(
                    requestToSubmit.lang ?: "",
                    requestToSubmit.mobileId ?: "",
                    "",
                    requestToSubmit.appId ?: "",
                    requestToSubmit
                )

                if (result.isSuccess) {
                    // The entry is removed only after a successful submit, so failed entries stay
                    // queued for the next sync. A thrown exception anywhere in the loop makes the
                    // whole call a failure instead of returning a partial count.
                    pendingRequestRepository.removeRequest(id)
                    successCount++
                    AppLog.logInfo("RT-4320 ---> UseCase: Sync success for ID: $id")
                } else {
                    AppLog.logInfo("RT-4320 ---> UseCase: Sync failed for ID: $id. Error: ${result.exceptionOrNull()?.message}")
                }
            }

            // With three queued requests of which two succeed, this returns Result.success(2) and
            // one request stays queued.
            return@runCatching successCount
        }
    }

    override suspend fun getListRequestRingtone(): Result<List<Ringtone>> =
        withContext(Dispatchers.IO) {
            // The call is not wrapped in runCatching, so only failures the repository reports
            // inside its Result become Result.failure here.
            val result = ringtoneRepository.getRequestRingtones(
                RingtoneUrls.getInstance().locale,
                mobileId,
                SecurityToken.a.d(),
                appId,
                appPreferences.userEmailRequest2
            )

            // On success the statuses are filtered and converted; on failure the same exception is
            // logged and passed through unchanged.
            result.fold(
                onSuccess = { processList ->
                    val validRingList = convertProcessList(processList)
                    AppLog.logInfo("RingtoneUseCase RT-4320 ---> getListRequestRingtone done size: ${validRingList.size}")
                    Result.success(validRingList)
                },
                onFailure = { e ->
                    AppLog.logDebug("RingtoneUseCase RT-4320 ---> Error getListRequestRingtone: ${e.localizedMessage}")
                    Result.failure(e)
                }
            )
        }

    /**
     * copy replaces any caller-supplied lang, appId, mobileId and fcmToken, and this same prepared
     * request is what gets queued, so a later sync resubmits it with these values.
     */
    override suspend fun submitRequestRingtone(request: RequestRing): Result<Unit> =
        withContext(Dispatchers.IO) {
            // 1. Chuẩn bị dữ liệu
            val preparedRequest = request.copy(
                lang = RingtoneUrls.getInstance().locale,
                appId = appId,
                mobileId = mobileId,
                fcmToken = appPreferences.fcmToken2
            )

            // 2. Thử gửi Online
            val onlineResult = ringtoneRepository.submitRequest(
                preparedRequest.lang ?: "",
                preparedRequest.mobileId ?: "",
                SecurityToken.a.d(),
                preparedRequest.appId ?: "",
                preparedRequest
            )

            // 3. Fallback Strategy
            onlineResult.fold(
                onSuccess = { response ->
                    // Server có phản hồi là thành công
                    if (response.isNotEmpty()) {
                        // Success requires a non-empty response; an empty one is handled like a
                        // failed submit.
                        AppLog.logInfo("RingtoneUseCase RT-4320 ---> Submit RequestRing to Server Success: $response")
                        Result.success(Unit)
                    } else {
                        // Server trên lỗi dữ liệu (Data empty) -> Lưu local
                        pendingRequestRepository.sendRequest(preparedRequest)
                        // The request is queued and a failure is still returned, so the caller
                        // sees an error even though syncPendingRequests can send it later.
                        Result.failure(Exception("RingtoneUseCase RT-4320 ---> RT-4320 Error Submit RequestRing Data is empty"))
                    }
                },
                onFailure = { error ->
                    // Gửi thất bại -> Lưu local
                    AppLog.logDebug("RT-4320 ---> UseCase: Submit Failed. Fallback to Local DB: ${error.message}")
                    pendingRequestRepository.sendRequest(preparedRequest)
                }
            )
        }
}

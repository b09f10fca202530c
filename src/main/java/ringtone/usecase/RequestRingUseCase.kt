package ringtone.usecase

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.RequestRing

/** The ringtone-request flow: send a request (queued when sending fails), list earlier ones, resend the queue. */
interface RequestRingUseCase {
    /** Resends the queued requests; gives how many were sent. */
    suspend fun syncPendingRequests(): Result<Int>

    /**
     * Every call gives a Result, so callers check for failure there rather than catching.
     */
    suspend fun getListRequestRingtone(): Result<List<Ringtone>>

    suspend fun submitRequestRingtone(request: RequestRing): Result<Unit>
}

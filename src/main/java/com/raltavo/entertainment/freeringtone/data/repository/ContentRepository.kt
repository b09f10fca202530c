/*
 * Suspend contract to send, list and remove ring requests, each wrapped in Result; listing pairs
 * each request with the Int id removal takes.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import com.raltavo.entertainment.freeringtone.data.model.RequestRing

interface ContentRepository {
    suspend fun sendRequest(requestRing: RequestRing): Result<Unit>
    suspend fun removeRequest(id: Int): Result<Unit>
    suspend fun getRequests(): Result<List<Pair<Int, RequestRing>>>

}

package com.raltavo.entertainment.freeringtone.data.repository

import com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import com.squareup.moshi.Moshi
import app.ringtone.dao.PendingRequestDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppLog

class PendingRequestRepositoryImpl @Inject constructor(
    private val dao: PendingRequestDao,
    private val moshi: Moshi,
) : ContentRepository {

    // Moshi Adapter cho RequestRing, dùng để convert JSON <-> DataObject
    private val ringAdapter = moshi.adapter(RequestRing::class.java)

    /**
     * Lưu request pending xuống DB
     */
    override suspend fun sendRequest(ring: RequestRing): Result<Unit> {
        // DAO and Moshi work runs on the IO dispatcher, and runCatching turns any exception into
        // Result.failure for the caller.
        return withContext(Dispatchers.IO) {
            runCatching {
                // The null check turns a missing JSON result into a failed Result instead of
                // storing an empty row.
                val json = ringAdapter.toJson(ring) ?: throw IllegalArgumentException("Parse JSON Failed")

                // Tạo entity rồi insert vào pending DB, id để giá trị mặc định
                val entity = PendingRequestRingEntity(
                    requestJson = json,
                )

                dao.insert(entity)

                // This logs the full request JSON after each successful insert.
                AppLog.logInfo("RT-4320 ---> Save Pending Request: $json")
            }
        }
    }

    /**
     * Xóa 1 pending request theo id
     */
    override suspend fun removeRequest(id: Int): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                dao.deleteById(id)
            }
        }
    }

    /**
     * Lấy tất cả pending hợp lệ
     * Nếu parse lỗi → xóa ngay khỏi DB (dọn rác)
     */
    override suspend fun getRequests(): Result<List<Pair<Int, RequestRing>>> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val validList = mutableListOf<Pair<Int, RequestRing>>()
                val pendings  = dao.getAllPendingRequests()
                for (e in pendings) {
                    // Parse JSON lỗi hoặc ra null thì xóa khỏi DB
                    try {
                        val ring = ringAdapter.fromJson(e.requestJson)
                        if (ring != null) {
                            // The row id is kept with the parsed request so the caller can pass it
                            // to removePendingRequest once the request is handled.
                            validList.add(Pair(e.id, ring))
                        } else {
                            // Unparseable rows are deleted while reading, so they are not returned
                            // again on every later call; a failing delete here fails the whole
                            // result.
                            dao.deleteById(e.id)
                        }
                    } catch (ex: Exception) {
                        // Any parse exception is treated like a null result, and the row is
                        // dropped rather than retried.
                        dao.deleteById(e.id)
                    }
                }
                validList
            }
        }
    }
}

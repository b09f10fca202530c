package com.raltavo.entertainment.freeringtone.data.repository

import androidx.room.Room
import app.di.PersistenceModule
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PendingRequestRepositoryImplTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val repository = PendingRequestRepositoryImpl(db.pendingRequestDao(), PersistenceModule().provideMoshi())

    @After
    fun close() = db.close()

    @Test
    fun queuedRequestsComeBackOldestFirstAndUnreadableOnesAreDropped() = runBlocking {
        val first = RequestRing(title = "Ocean waves", singer = "Nobody", email = "a@b.example", vipUser = 1)
        repository.sendRequest(first).getOrThrow()
        // A row that is not valid JSON, with the largest createdAt so it sorts last.
        db.pendingRequestDao().insert(PendingRequestRingEntity(requestJson = "{not json", createdAt = Long.MAX_VALUE))
        repository.sendRequest(RequestRing(title = "Rain")).getOrThrow()

        val queued = repository.getRequests().getOrThrow()
        // Oldest first by createdAt. Each pair holds the row id and the parsed request.
        assertEquals(listOf(first, RequestRing(title = "Rain")), queued.map { it.second })
        // Three rows were stored, so reading deleted the one it could not parse.
        assertEquals(2, db.pendingRequestDao().getAllPendingRequests().size)

        // Rows are removed by the id in the pair's first value.
        repository.removeRequest(queued[0].first).getOrThrow()
        assertEquals(listOf("Rain"), repository.getRequests().getOrThrow().map { it.second.title })
    }
}

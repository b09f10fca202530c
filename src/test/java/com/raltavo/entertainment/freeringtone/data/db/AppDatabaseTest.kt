package com.raltavo.entertainment.freeringtone.data.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // Each test gets an empty in-memory database. allowMainThreadQueries lets the
        // non-suspending cache DAO run on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun favouritesAndDownloadsAreKeptApartAndADuplicateIsIgnored() = runBlocking {
        val dao = db.ringtoneDao()
        val favourite = Ringtone(id = "r1", name = "Bells", url = "http://host/r1.mp3", favorite = 1, hashtagName = "calm")
        val downloaded = Ringtone(id = "r2", name = "Drums", path = "/files/r2.mp3", onlineRing = 0)
        // The first row gets id 1. Inserting the same id again is ignored and returns -1.
        assertEquals(1L, dao.insertRingtone(favourite))
        dao.insertRingtone(downloaded)
        assertEquals(-1L, dao.insertRingtone(favourite.copy(name = "Other")))

        // getAllRingtones lists favourites only. getAllRingtonesOrdered lists the downloaded rows
        // (onlineRing 0).
        assertEquals(listOf("r1"), dao.getAllRingtones().map { it.id })
        assertEquals("calm", dao.getAllRingtones().single().hashtagName)
        assertEquals(listOf("r2"), dao.getAllRingtonesOrdered().map { it.id })
        assertEquals("/files/r2.mp3", dao.getRingtoneById("r2")?.path)
        // getRingtoneById returns null for the favourite r1.
        assertNull(dao.getRingtoneById("r1"))

        // Clearing favorite takes the row out of the favourites without a delete.
        dao.updateRingtone(favourite.copy(favorite = 0))
        assertEquals(emptyList<Ringtone>(), dao.getAllRingtones())
    }

    @Test
    fun searchHistoryUpdatesByKeyAndKeepsASingersType() = runBlocking {
        val dao = db.suggestionDao()
        // A repeat of a key updates its one row. After a "keyword" search, a key saved as "singer"
        // keeps that type but takes the new time 2 and count 5.
        dao.updateOrInsertBySearchKey("adele", "Adele", "singer", "singer", 1L, 3)
        dao.updateOrInsertBySearchKey("adele", "Adele", "keyword", "singer", 2L, 5)
        dao.updateOrInsertBySearchKey("rain", "Rain sounds", "keyword", "singer", 3L, 1)

        val recent = dao.getRecent()
        // Newest first: rain (time 3) before adele (time 2).
        assertEquals(listOf("rain", "adele"), recent.map { it.searchkey })
        assertEquals(Suggestion(recent[1].index, null, "Adele", "adele", "singer", 2L, 5), recent[1])
        // The name matches on a part of it: "sound" inside "Rain sounds".
        assertEquals(listOf("Rain sounds"), dao.searchByName("sound").map { it.name })
    }

    @Test
    fun cacheEntriesAreReplacedByIdAndDeleted() {
        val dao = db.cacheDao()
        dao.insert(CacheModel("url1", "old", "1", "2"))
        // insertAll replaces the row with the same id, so url1 ends as "new", "3", "4".
        dao.insertAll(listOf(CacheModel("url1", "new", "3", "4"), CacheModel("url2", "x")))
        assertEquals(CacheModel("url1", "new", "3", "4"), dao.getById("url1"))
        // The delete matches the entry by id, though its other fields are left at their defaults.
        dao.delete(CacheModel("url2"))
        assertEquals(listOf("url1"), dao.getAll().map { it.id })
    }
}

package com.raltavo.entertainment.freeringtone.data.repository

import com.google.firebase.storage.FirebaseStorage
import contentserver.ContentServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.ImageCache

/**
 * Each test starts its own local content server and points FirebaseStorage at it, so no test
 * reaches a real bucket.
 */
@RunWith(RobolectricTestRunner::class)
class StorageRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer()
    private val repository = StorageRepository(app)
    private val cacheDir = File(app.cacheDir, ImageCache.dirName())

    @Before
    fun start() {
        FirebaseStorage.serverUrl = server.start().url
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theCountryArchiveReplacesASmallCacheAndAFullCacheIsKept() = runBlocking {
        cacheDir.mkdirs()
        // One stale file makes a cache smaller than a full set, so the first call is expected to
        // replace it.
        File(cacheDir, "old.jpg").writeText("x")

        val files = repository.downloadZipToCacheAndUnzip("US", "gs://demo-bucket.example")!!
        assertEquals(listOf("bells", "calm", "drums", "funny", "piano", "retro"), files.map { it.nameWithoutExtension }.sorted())
        assertEquals(files.toSet(), cacheDir.listFiles()!!.toSet())

        // With the server URL cleared, the second call cannot download, so the same files must
        // come from the cache the first call filled.
        FirebaseStorage.serverUrl = null
        assertEquals(files.toSet(), repository.downloadZipToCacheAndUnzip("US", "gs://demo-bucket.example")!!.toSet())
    }

    @Test
    fun aMissingArchiveGivesNullAndLeavesTheCacheAndNoTemporaryFiles() = runBlocking {
        cacheDir.mkdirs()
        File(cacheDir, "old.jpg").writeText("x")

        assertNull(repository.downloadZipToCacheAndUnzip("OT", "gs://demo-bucket.example"))
        assertEquals(listOf("old.jpg"), cacheDir.list()!!.toList())
        // Only the cache directory itself stays: no archive or ".part" file is left beside it
        // after the failed call.
        assertEquals(listOf(ImageCache.dirName()), app.cacheDir.list()!!.filter { it.startsWith(ImageCache.dirName()) || it.endsWith(".part") })
    }
}

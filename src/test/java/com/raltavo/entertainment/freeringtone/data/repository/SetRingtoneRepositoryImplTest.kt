package com.raltavo.entertainment.freeringtone.data.repository

import android.content.ContentValues
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import app.util.RingtoneStorage
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.raltavo.entertainment.freeringtone.model.RingSetType.RingType
import com.raltavo.entertainment.freeringtone.model.SetRingtoneResult
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetRingtoneRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = SetRingtoneRepositoryImpl(app)
    private val ringtone = Ringtone(id = "r1", name = "Song - Title.mp3").apply {
        // A 16-byte file, so the size of what gets stored can be checked later.
        file = File(app.cacheDir, "down_Song_Title.mp3").apply { writeBytes(ByteArray(16)) }.absolutePath
    }

    /**
     * Runs the suspending call to completion and returns what the callback received. The !! fails
     * if the callback never ran.
     */
    private fun set(type: RingType, contactUri: Uri? = null): Pair<Boolean, SetRingtoneResult?> {
        var outcome: Pair<Boolean, SetRingtoneResult?>? = null
        runBlocking { repository.setRingtone(ringtone, RingSetType(type), contactUri) { ok, result -> outcome = ok to result } }
        return outcome!!
    }

    @Test
    fun setsTheSystemDefaultOfEachType() {
        // Each RingType must become the system default of its matching RingtoneManager type.
        for ((type, mediaType) in listOf(RingType.RINGTONE to RingtoneManager.TYPE_RINGTONE,
            RingType.NOTIFICATION to RingtoneManager.TYPE_NOTIFICATION, RingType.ALARM to RingtoneManager.TYPE_ALARM)) {
            val (ok, result) = set(type)
            assertTrue(ok)
            assertEquals("r1", result!!.ringId)
            assertNotNull(result.savedUri)
            assertEquals(result.savedUri, RingtoneManager.getActualDefaultRingtoneUri(app, mediaType))
        }
    }

    @Test
    fun aRingtoneTheDownloadStoredIsSetAsEachTypeToThatFilesRowWithItsBytes() {
        // the download puts the fetched file into the device's Ringtones
        ringtone.file = RingtoneStorage.copyToRingtoneStore(app, File(ringtone.file!!), ringtone)!!.absolutePath
        val contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")
        val uris = listOf(RingType.RINGTONE, RingType.NOTIFICATION, RingType.ALARM, RingType.CONTACT).map { set(it, contact).second!!.savedUri!! }
        // Four sets leave one MediaStore audio row, so no type adds a second copy of the file.
        assertEquals(1, app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count })
        // All four types, the contact included, point to that one uri.
        assertEquals(listOf(uris[0]), uris.distinct())
        // The row's content is the 16 bytes written above.
        assertEquals(16, app.contentResolver.openInputStream(uris[0])!!.use { it.readBytes().size })
    }

    @Test
    fun contactGetsTheCustomRingtoneAndTheDefaultStays() {
        val contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")
        val (ok, result) = set(RingType.CONTACT, contact)
        assertTrue(ok)
        // The last update recorded against the contact's uri.
        val update = shadowOf(app.contentResolver).updateStatements.last { it.uri == contact }
        assertEquals(result!!.savedUri.toString(), (update.contentValues as ContentValues).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE))
        // A contact ringtone leaves the system default ringtone unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }
}

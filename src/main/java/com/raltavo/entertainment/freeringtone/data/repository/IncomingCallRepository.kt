/*
 * Gives incoming calls two results: the applied theme, kept only while it is still downloaded, and
 * the text to show for the caller. Both public methods run on Dispatchers.IO. Caller resolution
 * trims the number and shows it as is when contacts permission is missing or no non-blank name is
 * found; only a found name sets isContactName.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class IncomingCallRepository @Inject constructor(
    private val application: Application,
    private val themeApplyRepository: ThemeApplyRepository
) {
    suspend fun getAppliedTheme(): ThemeDownloadEntity? = withContext(Dispatchers.IO) {
        // A theme that isThemeDownloaded rejects is returned as null, as if none were applied.
        themeApplyRepository.getAppliedTheme().takeIf { themeApplyRepository.isThemeDownloaded(it) }
    }

    suspend fun resolveCallerDisplay(incomingNumber: String): CallerDisplayInfo = withContext(Dispatchers.IO) {
        val number = incomingNumber.trim()
        if (number.isBlank()) {
            // Whitespace-only input such as "  " gives empty number and text without querying
            // contacts.
            return@withContext CallerDisplayInfo(number = "", displayText = "", isContactName = false)
        }

        // Without READ_CONTACTS the lookup is skipped and the trimmed number is shown.
        if (!hasContactsPermission()) {
            return@withContext CallerDisplayInfo(
                number = number,
                displayText = number,
                isContactName = false
            )
        }

        val contactName = findContactName(number)
        if (!contactName.isNullOrBlank()) {
            CallerDisplayInfo(number = number, displayText = contactName, isContactName = true)
        } else {
            CallerDisplayInfo(number = number, displayText = number, isContactName = false)
        }
    }

    private fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(application, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    private fun findContactName(phoneNumber: String): String? {
        // The number is URI-encoded so characters like '+' or '#' stay intact in the path segment.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        application.contentResolver.query(
            uri,
            arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
                // Only the first matching row is read; a missing column gives null, which the
                // caller treats as no contact.
                return if (index >= 0) cursor.getString(index) else null
            }
        }
        // Also reached when the query returns a null cursor or no rows.
        return null
    }
}

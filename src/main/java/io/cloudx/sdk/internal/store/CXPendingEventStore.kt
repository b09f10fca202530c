/*
 * Stores events of type T as one serialized line each in a single file, and uses a coroutine Mutex
 * so appends and drains never overlap. append adds a line unless the file has reached the size
 * cap. readAllAndClear decodes every line, then deletes the file. The cap can be changed at any
 * time and applies from the next call.
 */
package io.cloudx.sdk.internal.store

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CXPendingEventStore<T>(
    private val file: File,
    private val serialize: (T) -> String,
    private val deserialize: (String) -> T,
    // Defaults to 5 MB.
    @Volatile private var maxFileSizeBytes: Long = 5L * 1024 * 1024
) {
    private val mutex = Mutex()
    private val logger = CXLogger.forComponent("CXPendingEventStore")

    suspend fun append(event: T) {
        mutex.withLock {
            try {
                file.parentFile?.mkdirs()
                // The cap is checked before writing, so the file can grow past it by one event;
                // for example, with a 100-byte cap and a 99-byte file, a 50-byte line brings it to
                // 149.
                if (file.exists() && file.length() >= maxFileSizeBytes) {
                    logger.w("Pending store ${file.name} at capacity ($maxFileSizeBytes bytes), dropping event")
                    return
                }
                file.appendText(serialize(event) + "\n")
            } catch (e: Exception) {
                logger.e("Failed to append event to ${file.name}: ${e.message}")
            }
        }
    }

    /**
     * Reads all stored events and deletes the file. Blank and corrupt lines are skipped.
     * If the file cannot be deleted, an empty list is returned so the events are not
     * delivered twice.
     */
    suspend fun readAllAndClear(): List<T> {
        mutex.withLock {
            if (!file.exists()) {
                return emptyList()
            }
            // The strict > lets a file exactly at the cap be read, while one that overshot through
            // a final append is deleted unread.
            if (file.length() > maxFileSizeBytes) {
                logger.w("Pending store file ${file.name} exceeds $maxFileSizeBytes bytes (${file.length()}), clearing without retry")
                file.delete()
                return emptyList()
            }
            val lines: List<String>
            try {
                lines = file.readLines()
            } catch (e: Exception) {
                logger.e("Failed to read ${file.name}: ${e.message}")
                return emptyList()
            }
            val results = lines.filter { it.isNotBlank() }.mapNotNull {
                try {
                    deserialize(it)
                } catch (e: Exception) {
                    logger.w("Skipping corrupt line in ${file.name}: ${e.message}")
                    null
                }
            }
            if (!file.delete()) {
                logger.e("Failed to delete ${file.name}, skipping to prevent duplicate delivery")
                return emptyList()
            }
            return results
        }
    }

    fun updateMaxFileSizeBytes(maxFileSizeBytes: Long) {
        this.maxFileSizeBytes = maxFileSizeBytes
    }

}

package io.cloudx.sdk.internal.config

import android.content.Context
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.ContextSingleton
import org.json.JSONObject
import java.io.File

/**
 * Cache directory name under `noBackupFilesDir`, which keeps the file out of Android's
 * backups.
 */
private const val CACHE_DIR = "cloudx_config_cache_dir"

/**
 * Envelope version; a cached entry with any other version is wiped on read.
 */
const val CACHE_SCHEMA_VERSION = 1

/**
 * Single file per directory, so one cache instance holds at most one appKey's entry.
 */
private const val CACHE_FILE = "cloudx_config_cache"

/**
 * Offline-warm-cache of the most recent successful config fetch. Stored as a single JSON
 * envelope file under `noBackupFilesDir` so the cache is excluded from Android's backups.
 *
 * The persisted envelope:
 *   {
 *     "appKey": "<app>",
 *     "schemaVersion": <current>,
 *     "body": "<raw config json>",
 *     "revision": { <optional revision> },
 *     "fetchedAtMs": <optional epoch ms>
 *   }
 *
 * Reads on a different schema version than [CACHE_SCHEMA_VERSION] are rejected and wiped as
 * invalid cache state.
 *
 * [wipe] is used when the caller's appKey no longer matches the cached entry, or the entry
 * cannot be read.
 */
internal class ConfigCacheStore(
    private val dir: File,
) {
    private val logger = CXLogger.forComponent("ConfigCacheStore")

    /**
     * Per-instance monitor that serializes writes and wipes of the cache file.
     */
    val lock = Any()

    private fun ensureDir() {
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /**
     * Resolved on each call so a directory recreated after a wipe is picked up without caching a
     * stale handle.
     */
    private fun file(): File = File(dir, CACHE_FILE)

    /**
     * Returns the cached body string if the cache exists AND its envelope's appKey matches
     * [appKey] AND its schemaVersion matches the running client. Otherwise, returns null
     * (and wipes any file whose appKey or schema version did not match).
     */
    fun read(appKey: String): String? = readEntry(appKey)?.body

    /**
     * Parsed warm-cache entry. Returns null when no file exists, the appKey does not match,
     * the schema version is unknown, the body is empty, or the parse fails. Cache files
     * that lack [ConfigCacheEntry.revision] or [ConfigCacheEntry.fetchedAtMs] return entries
     * with those fields set to null.
     *
     * When the file exists but is malformed, this method also wipes it as a side effect so
     * subsequent calls don't re-fail.
     */
    fun readEntry(appKey: String): ConfigCacheEntry? {
        val file = file()
        // A missing file is a plain miss and triggers no wipe.
        if (!file.exists()) return null
        return try {
            val root = JSONObject(file.readText())
            // optString yields an empty string when the key is absent, which fails the comparison
            // and wipes the file.
            val storedAppKey = root.optString(KEY_APP_KEY)
            if (storedAppKey != appKey) {
                wipe()
                null
            } else if (root.optInt(KEY_SCHEMA_VERSION, -1) != CACHE_SCHEMA_VERSION) {
                wipe()
                null
            } else {
                // An empty or missing body returns null without wiping, unlike the other
                // rejections.
                val body = root.optString(KEY_BODY).takeIf { it.isNotEmpty() } ?: return null
                val revision = ConfigRevision.fromJson(root.optJSONObject(KEY_REVISION))
                // Absent or negative values both become null; for example -5 and a missing field
                // read the same.
                val fetchedAt = root.optLong(KEY_FETCHED_AT_MS, -1L).takeIf { it >= 0L }
                ConfigCacheEntry(body = body, revision = revision, fetchedAtMs = fetchedAt)
            }
        } catch (t: Exception) {
            logger.w("Failed to read config cache; wiping and treating as miss", t)
            // Reads are not under the lock, so a concurrent write can be seen half-written, parsed
            // as malformed and wiped here.
            wipe()
            null
        }
    }

    /**
     * Removes the cache file. Returns the delete result, or [Unit] when the delete threw
     * (the failure is logged).
     */
    fun wipe(): Any = synchronized(lock) {
        try {
            file().delete()
        } catch (t: Exception) {
            logger.w("Failed to wipe config cache", t)
        }
    }

    /**
     * Persists [rawJson] as the cache body for [appKey], with optional [revision] and
     * [fetchedAtMs] populated on the new envelope. Overwrites any existing file. A write
     * failure is logged but not thrown.
     */
    fun write(
        appKey: String,
        rawJson: String,
        revision: ConfigRevision? = null,
        fetchedAtMs: Long? = null,
    ) {
        synchronized(lock) {
            // The directory may not exist on first write or after external deletion; mkdirs
            // failure surfaces as a caught write error.
            ensureDir()

            try {
                val envelope = JSONObject().apply {
                    put(KEY_APP_KEY, appKey)
                    put(KEY_SCHEMA_VERSION, CACHE_SCHEMA_VERSION)
                    put(KEY_BODY, rawJson)
                    if (revision != null) put(KEY_REVISION, revision.toJson())
                    if (fetchedAtMs != null) put(KEY_FETCHED_AT_MS, fetchedAtMs)
                }
                // Writes in place rather than through a temp file, so an interrupted write leaves
                // a file the next read wipes.
                file().writeText(envelope.toString())
            } catch (t: Exception) {
                logger.w("Failed to write config cache", t)
            }
        }
    }

    companion object {
        private const val KEY_APP_KEY = "appKey"
        private const val KEY_BODY = "body"
        private const val KEY_SCHEMA_VERSION = "schemaVersion"
        private const val KEY_REVISION = "revision"
        private const val KEY_FETCHED_AT_MS = "fetchedAtMs"

        /**
         * One instance per application context keeps every caller on the same lock object.
         */
        private val singleton = ContextSingleton { context ->
            ConfigCacheStore(File(context.applicationContext.noBackupFilesDir, CACHE_DIR))
        }

        fun instance(context: Context): ConfigCacheStore {
            return singleton.get(context)
        }
    }
}

package io.cloudx.sdk.internal.config

/**
 * Parsed warm-cache entry. [ConfigCacheStore.readEntry] constructs this from a persisted
 * cache file. A cache miss returns null; a malformed / mismatched entry triggers a wipe and
 * returns null.
 *
 * [revision] is null when the persisted entry has no `revision` field. [fetchedAtMs] is null
 * when the persisted entry has no (or a negative) `fetchedAtMs` field.
 */
internal data class ConfigCacheEntry(
    val body: String,
    val revision: ConfigRevision?,
    val fetchedAtMs: Long?,
)

package io.cloudx.sdk.internal.config

import org.json.JSONObject

/**
 * Server revision attached to a config body, compared against another revision to decide
 * whether the local config is behind the server.
 *
 * - [version] — higher means newer.
 * - [hash] — treated as absent when `null` or blank.
 * - [algorithm] — opaque server-defined identifier; compared only when both sides know it.
 */
internal data class ConfigRevision(
    val version: Long,
    val hash: String?,
    val algorithm: Int? = null,
) {
    private val normalizedHash: String?
        get() = hash?.takeIf { it.isNotBlank() }

    fun isBehind(server: ConfigRevision): Boolean {
        // A zero server revision carries no information and never marks the local side as behind.
        if (server.isZero) return false
        if (server.version < version) return false
        // Equal hashes, including both absent, mean the local config already matches the server,
        // so a higher server version alone does not count as behind.
        if (server.normalizedHash == normalizedHash) return false

        val localAlgorithm = algorithm
        val serverAlgorithm = server.algorithm
        // Differing known algorithms make the hashes incomparable, so no refetch is signalled.
        if (localAlgorithm != null && serverAlgorithm != null && localAlgorithm != serverAlgorithm) {
            return false
        }

        return true
    }

    val isZero: Boolean
        get() = version == 0L && normalizedHash == null

    fun toJson(): JSONObject = JSONObject().apply {
        put(KEY_VERSION, version)
        // Blank hashes are still written here; fromJson drops them on read.
        hash?.let { put(KEY_HASH, it) }
        algorithm?.let { put(KEY_ALGORITHM, it) }
    }

    companion object {
        val LEGACY: ConfigRevision = ConfigRevision(version = 0L, hash = null)

        fun fromJson(json: JSONObject?): ConfigRevision? {
            if (json == null) return null
            val versionNumber = (json.opt(KEY_VERSION) as? Number) ?: return null
            // Only integral values that fit in a Long are accepted.
            val version = try {
                // Going through toString and BigDecimal keeps exactness: 1.5 or 1e20 is rejected
                // rather than truncated, while 3.0 becomes 3.
                versionNumber.toString().toBigDecimalOrNull()?.longValueExact() ?: return null
            } catch (e: ArithmeticException) {
                return null
            }
            if (version < 0) return null
            val hash = (json.opt(KEY_HASH) as? String)?.takeIf { it.isNotBlank() }
            val algorithm = (json.opt(KEY_ALGORITHM) as? Number)?.toString()?.toIntOrNull()
            val revision = ConfigRevision(version = version, hash = hash, algorithm = algorithm)
            // A parsed revision equal to LEGACY is returned as null, so callers see it as absent.
            return revision.takeIf { !it.isZero }
        }

        private const val KEY_VERSION = "v"
        private const val KEY_HASH = "h"
        private const val KEY_ALGORITHM = "a"
    }
}

/*
 * Immutable value of the five persisted fields; data-class equality lets a queued save skip its
 * write once a newer state replaced it.
 */
package io.cloudx.sdk.internal.nefta

/**
 * Persisted Nefta state.
 */
data class NeftaState(
    val nuid: String,
    val sessionId: Int,
    val lastActiveTimestamp: Long,
    val sessionStartTime: Long,
    val adOpportunityId: Int,
) {
    companion object {
        /**
         * Matches the loader's defaults for missing keys, and is returned when the file is absent
         * or cannot be read.
         */
        val EMPTY = NeftaState(
            nuid = "",
            sessionId = 0,
            lastActiveTimestamp = 0L,
            sessionStartTime = 0L,
            adOpportunityId = 0,
        )
    }
}

/*
 * Pending request JSON, stamped at construction in epoch milliseconds.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class PendingRequestRingEntity(
    val id: Int = 0,
    val requestJson: String,
    val createdAt: Long = System.currentTimeMillis()
)

/*
 * Enumerates six named states, such as first open, reopen, download and rate.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class StatePermission {
    FIRST_OPEN,
    REOPEN,
    DOWNLOAD,
    FAVORITE,
    RATE,
    VIEW_IAP
}

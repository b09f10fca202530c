/*
 * Holds what the incoming-call screen shows: caller text, number, number visibility and applied
 * theme.
 */
package com.raltavo.entertainment.freeringtone.ui.incomingcall

import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity

data class IncomingCallUiState(
    val callerNameOrNumber: String = "",
    val phoneNumber: String = "",
    val showPhoneNumber: Boolean = false,
    val theme: ThemeDownloadEntity? = null
)

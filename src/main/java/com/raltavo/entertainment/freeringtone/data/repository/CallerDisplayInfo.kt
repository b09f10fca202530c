package com.raltavo.entertainment.freeringtone.data.repository

/** What the incoming-call screen shows for a caller: the contact's name when known, else the number. */
data class CallerDisplayInfo(
    val number: String,
    val displayText: String,
    val isContactName: Boolean,
)

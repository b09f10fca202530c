/*
 * Lists country lookup sources, each carrying the string sent for it, which can be read through
 * value or getValue(type).
 */
package com.tp.tracking.event

enum class COUNTRY_TYPE(value: String) {
    OFFLINE("offline"),
    LANG("lang"),
    IPINFO("ipinfo"),
    TPSERVER("tpserver"),
    INFORIP("infoip ");
    companion object {
        fun getValue(type: COUNTRY_TYPE): String {
            return type.value
        }
    }

    val value: String
        get() = field

    init {
        this.value = value
    }
}

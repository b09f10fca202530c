/*
 * Enumerates the sources a configuration can come from, each with a lowercase string value that
 * the companion getValue returns for the given constant.
 */
package com.tp.tracking.event

enum class ConfigFrom(val value: String) {
    REMOTE("remote"),
    REMOTE_MIN("remote_min"),
    REMOTE_RETRY("remote_retry"),
    HOSTING("hosting"),
    AMAZON("amazon"),
    DEFAULT("default"),
    FILE("file"),
    FINAL("final"),
    JSON("json"),
    DEFAULT_XML("default_xml");

    companion object {
        fun getValue(from: ConfigFrom): String {
            return from.value
        }
    }
}

/*
 * Builds a debugger summary of consent signals, such as "TCF v2 + GPP (SID 7, 8)", or null when
 * neither signal is present.
 */
package io.cloudx.sdk.internal.debugger

internal fun consentSignals(snapshot: DebuggerSnapshot): String? {
    val parts = buildList {
        if (snapshot.hasTcfConsent) add("TCF v2")
        // A null or empty section id list still reports GPP, labelled "no section ids".
        if (snapshot.hasGppData) add(
            snapshot.gppSectionIds?.takeIf { it.isNotEmpty() }
                ?.let { "GPP (SID ${it.joinToString(", ")})" }
                ?: "GPP (no section ids)"
        )
    }
    return parts.takeIf { it.isNotEmpty() }?.joinToString(" + ")
}

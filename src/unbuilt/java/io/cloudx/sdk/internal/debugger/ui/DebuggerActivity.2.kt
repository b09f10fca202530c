package io.cloudx.sdk.internal.debugger.ui

import io.cloudx.sdk.internal.debugger.DebuggerSnapshot
import io.cloudx.sdk.internal.debugger.consentSignals

internal fun buildCmpRow(
    snapshot: DebuggerSnapshot,
    onMissingConsentData: () -> Unit,
): DebuggerRow.Detail {
    val hasConsentData = snapshot.hasConsentData
    // Without consent data the value reads "None"; with consent data but no CMP name it reads
    // "Unknown", so the two cases stay distinct.
    val cmpName = if (hasConsentData) snapshot.cmpName ?: "Unknown" else "None"
    return DebuggerRow.Detail(
        title = "CMP (Consent Management Platform)",
        value = cmpName,
        subtitle = consentSignals(snapshot),
        status = if (hasConsentData) null else DebuggerRow.Status.Warning,
        action = if (hasConsentData) null else onMissingConsentData,
    )
}

internal fun buildPrivacyRows(
    snapshot: DebuggerSnapshot,
    onMissingConsentData: () -> Unit,
): List<DebuggerRow.Detail> = buildList {
    add(buildCmpRow(snapshot, onMissingConsentData))
    // The manual "Has User Consent" row appears only when there is no TCF consent.
    if (!snapshot.hasTcfConsent) {
        add(complianceRow("Has User Consent", snapshot.manualHasUserConsent, false))
    }
    // "Do Not Sell" is emphasized when true, while "Has User Consent" is emphasized when false:
    // each flags the value that restricts ads.
    add(complianceRow("\"Do Not Sell\"", snapshot.manualDoNotSell, true))
}

internal fun buildTestModeRow(
    snapshot: DebuggerSnapshot,
    onRequest: () -> Unit,
): DebuggerRow.Detail {
    val testModeEnabled = snapshot.testModeEnabled
    val forceTestMode = snapshot.forceTestMode
    // The row is tappable only while test mode is neither enabled nor already requested.
    val canRequest = forceTestMode == null && !testModeEnabled
    // "(requested)" is shown only when a forced value differs from the current state; a forced
    // value equal to the current state shows the plain value.
    val value = if (forceTestMode != null && forceTestMode != testModeEnabled) {
        "$forceTestMode (requested)"
    } else {
        testModeEnabled.toString()
    }
    val subtitle = when {
        // Any forced value, even one matching the current state, still asks for a restart.
        forceTestMode != null -> "Restart the app to apply"
        canRequest -> "Tap to enable, then restart the app"
        else -> null
    }
    return DebuggerRow.Detail(
        title = "Test Mode Enabled",
        value = value,
        subtitle = subtitle,
        action = if (canRequest) onRequest else null,
    )
}

private fun complianceRow(title: String, value: Boolean?, emphasisWhen: Boolean): DebuggerRow.Detail =
    DebuggerRow.Detail(
        title = title,
        value = value?.toString() ?: "No value set",
        emphasized = value == emphasisWhen,
    )

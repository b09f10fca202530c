/*
 * Turns a DebuggerSnapshot into the root debugger screen's rows, in a fixed order: app info,
 * CloudX SDK info, privacy, ads, then network integrations grouped into four status buckets. Each
 * network row gets a subtitle and tone from `summary`, and a tap opens the network detail screen
 * with the network's key as an Intent extra. The top-level builders for the CMP, privacy,
 * test-mode and compliance rows take the snapshot plus callbacks, so they hold no Activity state.
 * The Share menu item takes a fresh snapshot on the lifecycle scope, formats it as plain text and
 * hands it to the system chooser.
 */
package io.cloudx.sdk.internal.debugger.ui

import android.app.AlertDialog
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import io.cloudx.sdk.internal.debugger.DebuggerReportFormatter
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot.Bucket
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot.NetworkRow
import io.cloudx.sdk.internal.debugger.MediationDebugger
import io.cloudx.sdk.internal.debugger.debuggerKey
import io.cloudx.sdk.internal.debugger.versionLabel
import io.cloudx.sdk.internal.initialization.AdapterCompatibility
import kotlinx.coroutines.launch
import io.cloudx.sdk.internal.debugger.consentSignals

/** Root screen: app info, SDK info, privacy, ads, then network integrations grouped by status. */
internal class DebuggerActivity : DebuggerListActivity() {

    /**
     * This is the root debugger screen, so it has no up navigation.
     */
    override val showsUpButton = false

    override fun screenTitle(snapshot: DebuggerSnapshot?) = "CloudX Mediation Debugger"

    override fun rows(snapshot: DebuggerSnapshot): List<DebuggerRow> = buildList {
        val p = snapshot.appInfo
        add(section("APP INFO"))
        // A blank package name is passed as null, the same as when appInfo itself is missing.
        add(detail("Package Name", p?.packageName?.takeIf { it.isNotBlank() }))
        add(detail("App Version", p?.let { it.versionLabel() }))
        add(detail("OS", "Android ${snapshot.device.osVersion} (API ${snapshot.device.apiLevel})"))
        add(detail("Device", "${snapshot.device.manufacturer} ${snapshot.device.model}"))
        add(detail("Account", "${snapshot.accountName} (${snapshot.accountId})"))

        add(section("CLOUDX"))
        add(detail("SDK Version", snapshot.sdkVersion))
        add(detail("Plugin Version", snapshot.pluginVersion ?: "None"))
        // This value and its Ok status are fixed; no field of the snapshot is read for them.
        add(detail("Initialization Status", "Initialized", DebuggerRow.Status.Ok))
        add(detail("Verbose Logging On", snapshot.verboseLogging.yesNo()))

        add(section("PRIVACY"))
        // The callback is passed in so that buildPrivacyRows can attach the consent alert without
        // holding a reference to this Activity.
        addAll(buildPrivacyRows(snapshot, ::showMissingConsentDataAlert))

        add(section("ADS"))
        add(detail("View Ad Units (${snapshot.adUnits.size})", null) { open(DebuggerAdUnitsActivity::class.java) })
        // requestTestMode is launched on lifecycleScope, so the request is cancelled if the
        // Activity is destroyed first.
        add(buildTestModeRow(snapshot) { lifecycleScope.launch { MediationDebugger.requestTestMode(this@DebuggerActivity) } })

        // Buckets appear in this order, so problem integrations are listed above completed ones.
        addBucket("INCOMPLETE SDK INTEGRATIONS", snapshot.networksIn(Bucket.Incomplete))
        addBucket("COMPLETED SDK INTEGRATIONS", snapshot.networksIn(Bucket.Complete))
        addBucket("MISSING SDK INTEGRATIONS", snapshot.networksIn(Bucket.Missing))
        addBucket("NON-CONFIGURED SDK INTEGRATIONS", snapshot.networksIn(Bucket.NotConfigured))
    }

    private fun MutableList<DebuggerRow>.addBucket(title: String, networks: List<NetworkRow>) {
        // An empty bucket adds nothing, not even its section header.
        if (networks.isEmpty()) return
        add(section(title))
        networks.forEach { nw ->
            val (subtitle, tone) = nw.summary()
            add(
                DebuggerRow.Detail(
                    title = nw.network.networkName,
                    subtitle = subtitle,
                    onClick = { open(DebuggerNetworkDetailActivity::class.java, nw.network.debuggerKey()) },
                    subtitleTone = tone,
                    status = when (nw.bucket) {
                        // Missing is shown as an Error like Incomplete, while NotConfigured is
                        // only a Warning.
                        Bucket.Complete -> DebuggerRow.Status.Ok
                        Bucket.Incomplete, Bucket.Missing -> DebuggerRow.Status.Error
                        Bucket.NotConfigured -> DebuggerRow.Status.Warning
                    },
                )
            )
        }
    }

    /** Subtitle lines and tone summarising a network's integration health. */
    private fun NetworkRow.summary(): Pair<String, DebuggerRow.Tone> {
        // Built-in renderers skip the metadata and compatibility checks; the only failure they can
        // report is InitFailed.
        if (isBuiltInRenderer) {
            if (incompleteReason == NetworkRow.IncompleteReason.InitFailed) {
                return "Built-in renderer\nInitialization failed" to DebuggerRow.Tone.Error
            }
            return "Built-in renderer" to DebuggerRow.Tone.Neutral
        }
        // With no metadata there are no versions to show, so this returns before compatibility or
        // bucket are looked at.
        val meta = metadata ?: return "Adapter Missing" to DebuggerRow.Tone.Error
        // For example, SDK 1.2 and adapter 3.4 give "SDK 1.2\nAdapter 3.4", and any reason goes on
        // a third line.
        val versions = "SDK ${meta.networkSdkVersion}\nAdapter ${meta.adapterVersion}"
        return when {
            // Compatibility problems take precedence over the bucket.
            compatibility.let { it != null && it != AdapterCompatibility.Compatible } -> {
                // The guard above has already excluded null and Compatible, so the else branch is
                // unreachable for those values.
                val reason = when (val c = compatibility) {
                    AdapterCompatibility.NoMetadataProvider -> "Incompatible adapter (no metadata)"
                    is AdapterCompatibility.AdapterApiVersionMismatch ->
                        "Adapter API ${c.adapterApiVersion} != SDK ${c.sdkAdapterApiVersion}"
                    is AdapterCompatibility.MinimumSdkNotMet ->
                        "Requires CloudX SDK >= ${c.requiredSdkVersion}"
                    else -> throw NoWhenBranchMatchedException()
                }
                "$versions\n$reason" to DebuggerRow.Tone.Error
            }

            bucket == Bucket.Incomplete -> {
                val reason = when (incompleteReason) {
                    NetworkRow.IncompleteReason.InitFailed -> "Initialization failed"
                    NetworkRow.IncompleteReason.NoAdFormats -> "No ad formats available"
                    // A null reason in the Incomplete bucket is reported as a missing initializer.
                    NetworkRow.IncompleteReason.InitializerMissing, null -> "Initializer not found"
                }
                "$versions\n$reason" to DebuggerRow.Tone.Error
            }

            bucket == Bucket.NotConfigured -> {
                // A network that shares another network's adapter names that network; otherwise it
                // is reported as absent from the server config.
                val note = sharedAdapterWith?.let { "Same adapter as ${it.networkName}" } ?: "Not in server config"
                "$versions\n$note" to DebuggerRow.Tone.Neutral
            }

            else -> versions to DebuggerRow.Tone.Neutral
        }
    }

    /**
     * The network key extra is added only when one is given, which is only for the network detail
     * screen.
     */
    private fun open(activity: Class<out DebuggerListActivity>, networkKey: String? = null) =
        startActivity(Intent(this, activity).apply {
            networkKey?.let { putExtra("io.cloudx.sdk.debugger.NETWORK_KEY", it) }
        })

    // --- Share action ---------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // MENU_SHARE is the only item this screen adds, and onOptionsItemSelected matches on that
        // id.
        menu.add(0, MENU_SHARE, 0, "Share")
            .setIcon(android.R.drawable.ic_menu_share)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items, such as system ones, go to the superclass.
        if (item.itemId != MENU_SHARE) return super.onOptionsItemSelected(item)
        share()
        return true
    }

    private fun share() {
        lifecycleScope.launch {
            // A null snapshot means there is no session to report, so the share is logged and
            // dropped without opening the chooser.
            val snapshot = MediationDebugger.snapshot(this@DebuggerActivity) ?: run {
                logger.i("Share ignored: no session to report")
                return@launch
            }
            // The current wall-clock time is passed in, so the report is stamped with the moment
            // Share was tapped.
            val report = DebuggerReportFormatter.format(snapshot, System.currentTimeMillis())
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, "CloudX Mediation Debugger report")
                        .putExtra(Intent.EXTRA_TEXT, report),
                    "Share report",
                )
            )
        }
    }

    private fun showMissingConsentDataAlert() {
        // The alert has only an OK button, which dismisses it.
        AlertDialog.Builder(this)
            .setTitle("Consent Data Not Found")
            .setMessage(MISSING_CONSENT_DATA_MESSAGE)
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }

    private companion object {
        const val MENU_SHARE = 1
        const val MISSING_CONSENT_DATA_MESSAGE =
            "No IAB consent data was found on this device: neither the IABTCF_TCString (TCF) " +
                "nor the IABGPP_HDR_GppString (GPP) preference is set. If a consent management " +
                "platform is integrated, run the app in a region it covers and complete its " +
                "consent flow, then reopen this screen.\n\n" +
                "Apps that use Google AdMob or Google Ad Manager must use a Google-certified CMP:\n" +
                "https://support.google.com/admob/answer/13554116"
    }
}

/**
 * With consent data, the value is the CMP name, or "Unknown" if the name is null. Without consent
 * data, the value is "None", the row gets a Warning, and a tap shows the missing-consent alert.
 */
internal fun buildCmpRow(
    snapshot: DebuggerSnapshot,
    onMissingConsentData: () -> Unit,
): DebuggerRow.Detail {
    val hasConsentData = snapshot.hasConsentData
    val cmpName = if (hasConsentData) snapshot.cmpName ?: "Unknown" else "None"
    return DebuggerRow.Detail(
        title = "CMP (Consent Management Platform)",
        value = cmpName,
        subtitle = consentSignals(snapshot),
        status = if (hasConsentData) null else DebuggerRow.Status.Warning,
        onClick = if (hasConsentData) null else onMissingConsentData,
    )
}

/**
 * Has User Consent is listed only when there is no TCF consent, while the Do Not Sell row is
 * always added.
 */
internal fun buildPrivacyRows(
    snapshot: DebuggerSnapshot,
    onMissingConsentData: () -> Unit,
): List<DebuggerRow.Detail> = buildList {
    add(buildCmpRow(snapshot, onMissingConsentData))
    if (!snapshot.hasTcfConsent) {
        // Emphasis marks a false consent value; for Do Not Sell below, it marks true.
        add(complianceRow("Has User Consent", snapshot.manualHasUserConsent, false))
    }
    add(complianceRow("\"Do Not Sell\"", snapshot.manualDoNotSell, true))
}

internal fun buildTestModeRow(
    snapshot: DebuggerSnapshot,
    onRequest: () -> Unit,
): DebuggerRow.Detail {
    // Cases: forced null and enabled false give "false", a tap handler and the "Tap to enable"
    // subtitle. Forced true and enabled false give "true (requested)" and the restart subtitle.
    // Forced null and enabled true give "true" with no subtitle and no tap.
    val testModeEnabled = snapshot.testModeEnabled
    val forceTestMode = snapshot.forceTestMode
    // The row is tappable only while test mode is neither enabled nor already requested.
    val canRequest = forceTestMode == null && !testModeEnabled
    // When the forced value equals the current state, only the plain value is shown, but the
    // restart subtitle still applies because forceTestMode is non-null.
    val value = if (forceTestMode != null && forceTestMode != testModeEnabled) {
        "$forceTestMode (requested)"
    } else {
        testModeEnabled.toString()
    }
    val subtitle = when {
        forceTestMode != null -> "Restart the app to apply"
        canRequest -> "Tap to enable, then restart the app"
        else -> null
    }
    return DebuggerRow.Detail(
        title = "Test Mode Enabled",
        value = value,
        subtitle = subtitle,
        onClick = if (canRequest) onRequest else null,
    )
}

/**
 * A null value shows "No value set" and is never emphasized, because null never equals
 * emphasisWhen.
 */
private fun complianceRow(title: String, value: Boolean?, emphasisWhen: Boolean): DebuggerRow.Detail =
    DebuggerRow.Detail(
        title = title,
        value = value?.toString() ?: "No value set",
        valueEmphasis = value == emphasisWhen,
    )

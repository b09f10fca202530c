/*
 * Builds a plain-text debugger report by appending everything to one StringBuilder, top to bottom:
 * a header with a UTC timestamp, fixed APP INFO, CLOUDX and PRIVACY sections, four network
 * buckets, then ad units. The private StringBuilder extensions share that builder, and their call
 * order is the report's layout. Test-mode and privacy rows come from the UI row builders, called
 * with no-op callbacks so only their text is used. A null value prints as a dash, an empty bucket
 * prints nothing, and reason picks the note shown under each network.
 */
package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.internal.debugger.DebuggerSnapshot.Bucket
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot.NetworkRow
import io.cloudx.sdk.internal.debugger.ui.buildPrivacyRows
import io.cloudx.sdk.internal.debugger.ui.buildTestModeRow
import io.cloudx.sdk.internal.initialization.AdapterCompatibility
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Renders a [DebuggerSnapshot] as a plain-text report. The caller supplies [generatedAtMillis]
 * so the output is deterministic for a given snapshot.
 */
internal object DebuggerReportFormatter {

    /**
     * Printed by line in place of any null value, so a missing field still yields a "Title: -"
     * line.
     */
    private const val UNKNOWN = "-"

    fun format(snapshot: DebuggerSnapshot, generatedAtMillis: Long): String {
        val sb = StringBuilder()

        sb.appendLine("CloudX Mediation Debugger report")
        sb.appendLine("Generated: ${utc(generatedAtMillis)}")

        sb.section("APP INFO")
        // A blank package name is turned into null so it prints as "-" rather than an empty value.
        sb.line("Package Name", snapshot.appInfo?.packageName?.ifBlank { null })
        sb.line("App Version", snapshot.appInfo?.versionLabel())
        sb.line("OS", "Android ${snapshot.device.osVersion} (API ${snapshot.device.apiLevel})")
        sb.line("Device", "${snapshot.device.manufacturer} ${snapshot.device.model}")
        sb.line("Account", "${snapshot.accountName} (${snapshot.accountId})")

        sb.section("CLOUDX")
        sb.line("SDK Version", snapshot.sdkVersion)
        sb.line("Plugin Version", snapshot.pluginVersion ?: "None")
        sb.line("Initialization Status", "Initialized")
        // The row builder needs a click callback, but a text report has no interaction, so an
        // empty lambda is passed and only the title and value are kept.
        buildTestModeRow(snapshot, onRequest = {}).let { sb.line(it.title, it.value) }
        sb.line("Verbose Logging On", snapshot.verboseLogging.toString())

        sb.section("PRIVACY")
        for (row in buildPrivacyRows(snapshot, onMissingConsentData = {})) {
            sb.line(row.title, row.value)
            // The subtitle goes on its own line at four spaces, one level deeper than the
            // two-space row above it.
            row.subtitle?.let { sb.appendLine("    $it") }
        }

        // These calls fix the bucket order in the output; an empty bucket adds no heading at all.
        sb.bucket("INCOMPLETE SDK INTEGRATIONS", snapshot.networksIn(Bucket.Incomplete))
        sb.bucket("COMPLETED SDK INTEGRATIONS", snapshot.networksIn(Bucket.Complete))
        sb.bucket("MISSING SDK INTEGRATIONS", snapshot.networksIn(Bucket.Missing))
        sb.bucket("NON-CONFIGURED SDK INTEGRATIONS", snapshot.networksIn(Bucket.NotConfigured))

        // The heading shows the total count; sorting by name keeps the listing stable whatever
        // order the snapshot holds.
        sb.section("AD UNITS (${snapshot.adUnits.size})")
        if (snapshot.adUnits.isEmpty()) {
            sb.appendLine("  None")
        } else {
            for (unit in snapshot.adUnits.sortedBy { it.name }) {
                sb.appendLine("  ${unit.name} (${unit.id}): ${unit.formatLabel()}")
            }
        }

        return sb.toString()
    }

    private fun StringBuilder.section(title: String) {
        appendLine()
        appendLine(title)
    }

    private fun StringBuilder.line(title: String, value: String?) {
        appendLine("  $title: ${value ?: UNKNOWN}")
    }

    private fun StringBuilder.bucket(title: String, networks: List<NetworkRow>) {
        if (networks.isEmpty()) return
        section(title)
        for (row in networks) {
            appendLine("  ${row.network.networkName}")
            if (row.isBuiltInRenderer) {
                appendLine("    Built-in renderer")
            } else {
                // The title carries two extra spaces so the two-space prefix in line nests it
                // under the network name, giving "    Adapter Version: -" when metadata is null.
                line("  Network SDK Version", row.metadata?.networkSdkVersion)
                line("  Adapter Version", row.metadata?.adapterVersion)
            }
            line("  Initialization Status", row.initStatus.label())
            line("  Configured", row.configured.toString())
            reason(row)?.let { appendLine("    $it") }
            if (row.formats.isNotEmpty()) {
                // Formats are sorted by name before labelling, so the comma-separated list has the
                // same order on every run.
                line("  Supported Formats", row.formats.sortedBy { it.name }.joinToString(", ") { it.label() })
            }
        }
    }

    /**
     * Explanation printed beneath a network row: an adapter compatibility problem if there is one,
     * otherwise why the network is in its bucket (null for complete integrations).
     */
    private fun reason(row: NetworkRow): String? = when (val compatibility = row.compatibility) {
        // A compatibility problem is checked before the bucket, so it replaces the bucket
        // explanation.
        AdapterCompatibility.NoMetadataProvider ->
            "No MetadataProvider (adapter too old)"
        is AdapterCompatibility.AdapterApiVersionMismatch ->
            "Adapter API ${compatibility.adapterApiVersion} does not match SDK ${compatibility.sdkAdapterApiVersion}"
        is AdapterCompatibility.MinimumSdkNotMet ->
            "Requires CloudX SDK >= ${compatibility.requiredSdkVersion} (current ${compatibility.currentSdkVersion})"
        // A null compatibility is treated as Compatible, so the note falls back to why the row
        // sits in its bucket.
        AdapterCompatibility.Compatible, null -> when (row.bucket) {
            Bucket.Missing -> "Configured on server but no adapter in the app"
            Bucket.NotConfigured ->
                row.sharedAdapterWith?.let { "Served by the same adapter as ${it.networkName}" }
                    ?: "Adapter in the app but not in the server config"
            Bucket.Incomplete -> when (row.incompleteReason) {
                // A null reason shares the initializer-missing message.
                NetworkRow.IncompleteReason.InitializerMissing, null -> "Initializer class not found"
                NetworkRow.IncompleteReason.InitFailed -> "Initialization failed"
                NetworkRow.IncompleteReason.NoAdFormats -> "Initializer loaded but no ad format factory was found"
            }
            Bucket.Complete -> null
        }
    }

    /**
     * A new formatter is created on each call and pinned to UTC, so the timestamp does not depend
     * on the device time zone; for example, 0 formats as "1970-01-01 00:00:00 UTC".
     */
    private fun utc(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))
}

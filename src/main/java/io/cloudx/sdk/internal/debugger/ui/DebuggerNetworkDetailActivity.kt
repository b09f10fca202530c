/*
 * Builds the debugger's detail screen for one network, found by matching the key passed in the
 * launching intent against each network's debuggerKey() in the current snapshot. The title lookup
 * and the row lookup each search the snapshot on their own. rows() emits an INTEGRATION section of
 * adapter metadata and init status, a STATUS section built by statusRows(), and a SUPPORTED
 * FORMATS section when the network has formats. If no network matches, the title falls back to
 * "Network" and the list is a single centered message.
 */
package io.cloudx.sdk.internal.debugger.ui

import io.cloudx.sdk.internal.debugger.DebuggerSnapshot
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot.Bucket
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot.NetworkRow
import io.cloudx.sdk.internal.debugger.debuggerKey
import io.cloudx.sdk.internal.debugger.label
import io.cloudx.sdk.internal.initialization.AdapterCompatibility
import io.cloudx.sdk.internal.initialization.AdapterInitStatus

/**
 * Detail screen for one row of [DebuggerSnapshot.networks]. The network is identified by its
 * debugger key, passed as [EXTRA_NETWORK_KEY].
 *
 * All values come from the debugger snapshot. A network that has dropped out of the current
 * session is shown as a single centered "no longer part of this session" line.
 */
internal class DebuggerNetworkDetailActivity : DebuggerListActivity() {

    /**
     * A computed getter, so the intent extra is read again on every access rather than cached.
     */
    private val networkKey: String? get() = intent.getStringExtra(EXTRA_NETWORK_KEY)

    /**
     * A null snapshot or an unmatched key yields "Network". If several networks share the key, the
     * first one in list order wins.
     */
    override fun screenTitle(snapshot: DebuggerSnapshot?): String =
        snapshot?.networks?.firstOrNull { it.network.debuggerKey() == networkKey }
            ?.network?.networkName ?: "Network"

    override fun rows(snapshot: DebuggerSnapshot): List<DebuggerRow> {
        // Same first-match lookup as the title. When it fails, only the centered message is
        // returned and no sections are built.
        val row = snapshot.networks.firstOrNull { it.network.debuggerKey() == networkKey }
            ?: return listOf(DebuggerRow.Centered("This network is no longer part of this session."))

        return buildList {
            add(section("INTEGRATION"))
            // When metadata is null, this row and the next three all receive a null value.
            add(detail("Network SDK Version", row.metadata?.networkSdkVersion))
            add(detail("Adapter Version", row.metadata?.adapterVersion))
            add(detail("Minimum CloudX SDK", row.metadata?.minimumSdkVersion))
            // The API version is converted to text only when present, so missing metadata still
            // passes null.
            add(detail("Adapter API Version", row.metadata?.adapterApiVersion?.toString()))
            add(detail("Configured", yesNo(row.configured)))
            add(
                detail(
                    "Initialization Status",
                    row.initStatus.label(),
                    status = when (row.initStatus) {
                        AdapterInitStatus.Ready -> DebuggerRow.Status.Ok
                        AdapterInitStatus.Initializing -> DebuggerRow.Status.Warning
                        AdapterInitStatus.Failed -> DebuggerRow.Status.Error
                        // A network that has not started gets no status marker at all, not a
                        // warning.
                        AdapterInitStatus.NotStarted -> null
                    },
                )
            )

            add(section("STATUS"))
            // This section always has at least one row, because statusRows() always adds the
            // adapter presence line.
            statusRows(row).forEach { add(it) }

            // The heading is skipped entirely for a network with no formats, so no empty section
            // appears.
            if (row.formats.isNotEmpty()) {
                add(section("SUPPORTED FORMATS"))
                // Sorted by name, so the order is alphabetical and not the order in the snapshot.
                row.formats.sortedBy { it.name }.forEach {
                    // Each format is shown as a title only, with no value, and always marked Ok.
                    add(detail(it.label(), null, status = DebuggerRow.Status.Ok))
                }
            }
        }
    }

    /**
     * The "STATUS" diagnostics for [row]: adapter presence, SDK/adapter compatibility, and any
     * configuration or initialization problem.
     */
    private fun statusRows(row: DebuggerSnapshot.NetworkRow): List<DebuggerRow> =
        buildList {
            // Adapter presence. A built-in renderer needs no adapter, so it counts as found even
            // without adapter metadata.
            val adapterFound = row.metadata != null || row.isBuiltInRenderer
            // For example, null metadata on a network that is not a built-in renderer gives
            // "Adapter Missing" with Error status.
            add(
                detail(
                    if (adapterFound) "Adapter Found" else "Adapter Missing",
                    null,
                    status = if (adapterFound) DebuggerRow.Status.Ok else DebuggerRow.Status.Error,
                )
            )

            // SDK/adapter compatibility.
            row.compatibility?.let { c ->
                when (c) {
                    is AdapterCompatibility.Compatible ->
                        add(detail("Compatible with this SDK", null, status = DebuggerRow.Status.Ok))

                    is AdapterCompatibility.NoMetadataProvider ->
                        add(
                            detail(
                                "No MetadataProvider (adapter too old)",
                                null,
                                status = DebuggerRow.Status.Error
                            )
                        )

                    is AdapterCompatibility.MinimumSdkNotMet ->
                        add(
                            detail(
                                "Requires CloudX SDK >= ${c.requiredSdkVersion} (current ${c.currentSdkVersion})",
                                null,
                                status = DebuggerRow.Status.Error
                            )
                        )

                    is AdapterCompatibility.AdapterApiVersionMismatch ->
                        add(
                            detail(
                                "Adapter API ${c.adapterApiVersion} does not match SDK " +
                                        c.sdkAdapterApiVersion,
                                null,
                                status = DebuggerRow.Status.Error
                            )
                        )
                }
            }

            // Configuration and initialization.
            when (row.bucket) {
                // Complete adds nothing beyond the presence and compatibility lines.
                Bucket.Complete -> Unit
                Bucket.Missing ->
                    add(
                        detail(
                            "Configured on server but no adapter in the app",
                            null,
                            status = DebuggerRow.Status.Error
                        )
                    )

                // The message depends on whether another network's adapter serves this one.
                Bucket.NotConfigured -> {
                    val sharedWith = row.sharedAdapterWith
                    add(
                        if (sharedWith != null) {
                            // Served by another network's adapter.
                            val format = "Served by the same adapter as ${sharedWith.networkName}"
                            // Init status sets how severe the shared-adapter line is. Ready
                            // without formats becomes Warning, and Failed is also only a Warning.
                            when (row.initStatus) {
                                AdapterInitStatus.Ready ->
                                    if (row.formats.isNotEmpty()) {
                                        detail(format, null, status = DebuggerRow.Status.Ok)
                                    } else {
                                        detail(format, null, status = DebuggerRow.Status.Warning)
                                    }

                                // Initializing and NotStarted produce the same line with no status
                                // marker.
                                AdapterInitStatus.Initializing -> detail(format, null)
                                AdapterInitStatus.NotStarted -> detail(format, null)
                                AdapterInitStatus.Failed ->
                                    detail(format, null, status = DebuggerRow.Status.Warning)
                            }
                        } else {
                            // With no shared adapter, this case means the adapter is present but
                            // absent from the server config.
                            detail(
                                "Adapter in the app but not in the server config",
                                null,
                                status = DebuggerRow.Status.Warning
                            )
                        }
                    )
                }

                Bucket.Incomplete -> {
                    // An initializer exists but isn't working. Surface that; when the failure is
                    // merely an SDK incompatibility, compatibility.isCompatible is false and the more
                    // specific line above already explains it.
                    if (row.compatibility?.isCompatible == true) {
                        // Runs only when compatibility is non-null and compatible. A null
                        // compatibility adds no Incomplete line here.
                        add(
                            detail(
                                when (row.incompleteReason) {
                                    NetworkRow.IncompleteReason.InitFailed -> "Initialization failed"
                                    NetworkRow.IncompleteReason.NoAdFormats ->
                                        "Initializer loaded but no ad format factory was found"

                                    // A null reason produces the same text as InitializerMissing.
                                    NetworkRow.IncompleteReason.InitializerMissing, null ->
                                        "Initializer class not found"
                                },
                                null,
                                status = DebuggerRow.Status.Error
                            )
                        )
                    }
                }
            }
        }

    companion object {
        /**
         * Callers must put the network's debugger key under this extra when launching the screen.
         * Otherwise both lookups miss.
         */
        const val EXTRA_NETWORK_KEY = "io.cloudx.sdk.debugger.NETWORK_KEY"
    }
}

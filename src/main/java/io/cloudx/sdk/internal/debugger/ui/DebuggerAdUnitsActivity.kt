/*
 * Lists every ad unit in the snapshot, sorted by name, with a placeholder when there are none.
 * Tapping a row opens the detail screen, passing the unit's id as the intent extra the detail
 * screen looks units up by.
 */
package io.cloudx.sdk.internal.debugger.ui

import android.content.Intent
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot
import io.cloudx.sdk.internal.debugger.formatLabel

internal class DebuggerAdUnitsActivity : DebuggerListActivity() {

    override fun screenTitle(snapshot: DebuggerSnapshot?): String = "Ad Units"

    override fun rows(snapshot: DebuggerSnapshot): List<DebuggerRow> {
        if (snapshot.adUnits.isEmpty()) {
            return listOf(DebuggerRow.Centered("No ad units. This app's server config lists none."))
        }
        // Each row's click handler captures its own unit, so the id passed on matches the row
        // tapped.
        return snapshot.adUnits.sortedBy { it.name }.map { unit ->
            DebuggerRow.Detail(
                title = unit.name,
                subtitle = "ID ${unit.id}\nFormat ${unit.formatLabel()}",
                onClick = {
                    startActivity(
                        Intent(this, DebuggerAdUnitDetailActivity::class.java)
                            .putExtra(DebuggerAdUnitDetailActivity.EXTRA_AD_UNIT_ID, unit.id)
                    )
                },
            )
        }
    }
}

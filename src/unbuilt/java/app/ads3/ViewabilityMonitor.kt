/*
 * Creates an ro from every argument except view, then in init hands the view to c and then to a.
 */
package app.ads3

import ads_mobile_sdk.a2_2
import ads_mobile_sdk.dr2
import ads_mobile_sdk.f0_2
import ads_mobile_sdk.hq0
import ads_mobile_sdk.ro
import ads_mobile_sdk.si0
import ads_mobile_sdk.t9_2
import android.content.Context
import android.view.View
import kotlinx.coroutines.CoroutineScope

class ViewabilityMonitor(
    context: Context, uiScope: CoroutineScope, adViewabilityEventEmitter: t9_2,
    displayUtil: si0, view: View, clock: Clock, flags: hq0, requestType: dr2,
    activityTracker: f0_2, adConfiguration: a2_2
) : ro(
    context, uiScope, adViewabilityEventEmitter, displayUtil, clock, flags, requestType,
    activityTracker, adConfiguration
) {
    /**
     * Runs once the ro constructor finishes, and this class keeps no field for view.
     */
    init {
        c(view)
        a(view)
    }
}

/*
 * Ties ro to native ads: the constructor passes its inputs straight to ro, inserting dr2.NATIVE as
 * a fixed value between flags and activityTracker.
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

import sf.Q_2

class NativeViewabilityMonitor(
  context: Context,
  uiScope: Q_2,
  viewabilityEventEmitter: t9_2,
  displayUtil: si0,
  clock: Clock,
  flags: hq0,
  activityTracker: f0_2,
  adConfiguration: a2_2,
) :
  ro(
    context,
    uiScope,
    viewabilityEventEmitter,
    displayUtil,
    clock,
    flags,
    dr2.NATIVE,
    activityTracker,
    adConfiguration,
  )

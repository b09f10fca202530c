/*
 * Builds a new kz from the M0_2 builder on every call.
 */
package app.ads3

import ads_mobile_sdk.M0_2
import ads_mobile_sdk.kz

object SignalFactory {

    fun createSignals(builder: M0_2): kz = kz(builder)
}

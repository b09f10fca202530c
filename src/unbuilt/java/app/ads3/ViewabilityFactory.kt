/*
 * Builds a new z8_2 from the W2_2 builder on every call.
 */
package app.ads3

import ads_mobile_sdk.W2_2
import ads_mobile_sdk.z8_2

object ViewabilityFactory {

    fun createViewability(builder: W2_2): z8_2 = z8_2(builder)
}

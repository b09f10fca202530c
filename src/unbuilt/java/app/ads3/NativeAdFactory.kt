/*
 * Creates a qn1 from the given I1_2 builder.
 */
package app.ads3

import ads_mobile_sdk.I1_2
import ads_mobile_sdk.qn1

fun createNativeAd(builder: I1_2): qn1 = qn1(builder)

/*
 * Creates an ax from the given v3_2 builder.
 */
package app.ads3

import ads_mobile_sdk.ax
import ads_mobile_sdk.v3_2

fun createAx(builder: v3_2): ax = ax(builder)

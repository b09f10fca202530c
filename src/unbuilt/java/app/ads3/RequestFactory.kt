/*
 * Wraps the u3_2 builder in a new bl1 on every call.
 */
package app.ads3

import ads_mobile_sdk.bl1
import ads_mobile_sdk.u3_2

object RequestFactory {
    fun createRequest(builder: u3_2): bl1 {
        return bl1(builder)
    }
}

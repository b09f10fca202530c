/*
 * Turns a load result into an xl0 outcome code by its concrete type, and unmatched types give
 * ERROR.
 */
package app.ads3

import ads_mobile_sdk.qt0
import ads_mobile_sdk.st0
import ads_mobile_sdk.vt0
import ads_mobile_sdk.wt0
import ads_mobile_sdk.xl0
import com.google.android.libraries.ads.mobile.sdk.common.v_2
import java.util.concurrent.CancellationException

object LoadResultMapper {

    fun mapResultToCode(result: AdResult): xl0 {
        return when (result) {
            is vt0 -> xl0.FILL
            is wt0 -> xl0.TIMEOUT
            is st0 -> {
                // The numeric code is compared with the NOT_FOUND and NO_FILL values, and any
                // other code maps to ERROR.
                when (result.c.a()) {
                    v_2.a_2.NOT_FOUND.value -> xl0.NOT_FOUND
                    v_2.a_2.NO_FILL.value -> xl0.NO_FILL
                    else -> xl0.ERROR
                }
            }
            is qt0 -> {
                // Only a CancellationException cause gives CANCELLED, and every other cause gives
                // EXCEPTION.
                if (result.c is CancellationException) {
                    xl0.CANCELLED
                } else {
                    xl0.EXCEPTION
                }
            }
            else -> xl0.ERROR
        }
    }
}

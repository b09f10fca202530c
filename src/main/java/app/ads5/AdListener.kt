package app.ads5

import com.google.android.libraries.ads.mobile.sdk.common.e_2

/**
 * Any AdListener can be passed wherever an e_2 is expected.
 */
interface AdListener : e_2 {

    // Optional callback; does nothing unless overridden.
    fun onAdEvent() {
    }
}

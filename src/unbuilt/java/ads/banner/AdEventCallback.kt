package ads.banner

import com.google.android.libraries.ads.mobile.sdk.common.e_2
import com.google.android.libraries.ads.mobile.sdk.common.y_2

interface AdEventCallback : e_2, y_2 {
    /**
     * Default no-op, so implementers can ignore this event.
     */
    override fun a(name: String, data: String?) = Unit
}

/*
 * Combines e_2 with AppEventListener and makes onAppEvent a no-op by default.
 */
package ads.banner

import com.google.android.libraries.ads.mobile.sdk.common.e_2
import com.google.android.libraries.ads.mobile.sdk.common.AppEventListener

interface AdEventCallback : e_2, AppEventListener {
    override fun onAppEvent(name: String, data: String?) = Unit
}

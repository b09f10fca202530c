/*
 * A loader that can present its ad full screen and reports success as a Boolean.
 */
package adapter.applovin

import android.app.Activity

internal interface FullscreenAd2 : AdLoader2 {
    fun show(activity: Activity): Boolean
}

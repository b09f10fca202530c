/*
 * Callbacks for an ad's lifecycle events: load, show, click, reward with a bundle, failure, hide
 * and dismissal.
 */
package adapter.applovin

import android.os.Bundle
import io.cloudx.sdk.CloudXError

internal interface AdEventListener {
    fun onAdLoaded()

    fun onAdShown()

    fun onAdClicked()

    fun onRewardEarned(bundle: Bundle)

    fun onAdFailed(error: CloudXError)

    fun onAdHidden()

    fun onAdDismissed()
}

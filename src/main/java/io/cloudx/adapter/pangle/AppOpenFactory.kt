/*
 * Turns app-open adapter params into a PangleAppOpenAdapter by copying each field one-to-one;
 * unlike the ad-view and interstitial factories, it also forwards the Android context.
 */
package io.cloudx.adapter.pangle

import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterFactory
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterParams

@Keep
internal object AppOpenFactory : CloudXAppOpenAdapterFactory() {
    override fun create(params: CloudXAppOpenAdapterParams): CloudXAppOpenAdapter {
        return PangleAppOpenAdapter(
            context = params.context,
            adUnitId = params.adUnitId,
            serverExtras = params.serverExtras,
            adm = params.adm,
            listener = params.listener,
            logger = params.logger,
        )
    }
}

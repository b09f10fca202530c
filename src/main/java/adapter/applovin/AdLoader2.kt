/*
 * Declares a loader for one AppLovin ad format that loads, reports readiness and load time,
 * matches ads and can be destroyed.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd
import io.cloudx.adapter.applovin.AdFormat2

internal interface AdLoader2 : AdSessionOwner {

    val format: AdFormat2

    fun load()

    
    fun destroy()

    fun isReady(): Boolean

    val loadTime: Long

    fun matches(ad: MaxAd): Boolean
}

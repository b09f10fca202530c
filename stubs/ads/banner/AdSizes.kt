// Stand-in for the Google Mobile Ads Next-Gen SDK's adaptive banner sizes (the SDK is not served).
package ads.banner

import android.content.Context

object AdSizes {
    /** The anchored adaptive size for a [width] in dp: 50 dp high on phones, 90 dp on tablets (600 dp and wider). */
    fun getAdaptiveSize(context: Context, width: Int): AdSize =
        AdSize(width, if (context.resources.configuration.smallestScreenWidthDp >= 600) 90 else 50)
}

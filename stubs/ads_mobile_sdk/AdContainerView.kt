// Stand-in for the Google Mobile Ads Next-Gen SDK's banner container view (the SDK is not served).
package ads_mobile_sdk

import android.content.Context
import android.widget.FrameLayout

class AdContainerView(context: Context) : FrameLayout(context)

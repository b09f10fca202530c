// Stand-in for Google Mobile Ads Next-Gen's native media view (the SDK is not served here): the
// frame a native ad's main image or video goes in; here it stays empty.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)

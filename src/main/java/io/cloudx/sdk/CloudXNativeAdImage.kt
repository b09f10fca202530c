/*
 * Holds one native ad image as a drawable, a URI, both or neither.
 */
package io.cloudx.sdk

import android.graphics.drawable.Drawable
import android.net.Uri

class CloudXNativeAdImage(
    val drawable: Drawable? = null,
    val uri: Uri? = null,
)

package io.cloudx.sdk.internal.renderer.mraid

import io.cloudx.sdk.internal.common.ViewExposure
import org.json.JSONObject

/** This string as a quoted JavaScript string literal, for the page's mraid._internal calls. */
internal fun String.toJavaScriptArgument(): String = JSONObject.quote(this)

/**
 * The arguments of MRAID's exposureChange: the exposed percentage, the visible rectangle in dp
 * (null when nothing is visible) and the occlusion rectangles (none reported).
 */
internal fun ViewExposure.toJavaScriptArgument(density: Float): String {
    val rect = visibleRectangle
    // Nothing visible passes null. For example, a 300x250 px rect at density 2 becomes
    // width:150,height:125 dp, with fractions truncated.
    val visible = if (exposedPercentage <= 0f || rect.width <= 0 || rect.height <= 0) {
        "null"
    } else {
        "{x:${(rect.left / density).toInt()},y:${(rect.top / density).toInt()}," +
            "width:${(rect.width / density).toInt()},height:${(rect.height / density).toInt()}}"
    }
    return "$exposedPercentage, $visible, null"
}

/*
 * Helpers that link Compose layout to Coil: they clamp sizes, round them, build requests and map
 * scale modes.
 */
package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt

/**
 * Shared constraints of a fixed zero size.
 */
private val ZERO_SIZE = Constraints.fixed(0, 0)
/**
 * Clamps to the range, e.g. height 500f with min 0 and max 300 gives 300f.
 */
internal fun Constraints.constrainHeight(height: Float) = height.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
internal fun Constraints.constrainWidth(width: Float)   = width.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
internal fun zeroSize() = ZERO_SIZE

/**
 * An ImageRequest passes through unchanged. Any other model is wrapped using the composition's
 * context.
 */
@Composable
internal fun requestOf(model: Any?) =
    if (model is ImageRequest) model
    else ImageRequest.Builder(LocalContext.current).data(model).build()

/**
 * Rounds half up, e.g. 10.5 gives 11. NaN makes roundToInt throw.
 */
internal fun Size.toIntSize() = IntSize(width.roundToInt(), height.roundToInt())

/**
 * Only Fit and Inside give FIT. Crop, FillBounds and the others give FILL.
 */
internal fun contentScaleOf(contentScale: ContentScale) =
        if (contentScale == ContentScale.Fit || contentScale == ContentScale.Inside) Scale.FIT else Scale.FILL

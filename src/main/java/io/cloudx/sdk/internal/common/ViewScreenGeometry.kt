/*
 * Works out which part of a view is visible, in the view's own unrotated coordinates, from where
 * the view is drawn on screen. totalAxisAlignedRotationOf reduces the view's rotation to 0, 90,
 * 180 or 270, or to null when it is not a clean quarter turn. screenFootprintOf uses that rotation
 * to build the screen rectangle the view covers. mapVisibleRectToLocal then intersects a visible
 * screen rectangle with that footprint and rotates the result back. Both later methods need the
 * same rotation, width and height.
 */
package io.cloudx.sdk.internal.common

import android.graphics.Rect
import android.view.View
import androidx.core.math.MathUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal object ViewScreenGeometry {

    /**
     * This is the tolerance for treating a rotation as a whole quarter turn or as zero. Scale is
     * checked against its own 0.01 tolerance around 1.
     */
    private const val ROTATION_EPSILON_DEGREES = 0.01f
    private const val SCALE_EPSILON = 0.01f

    /**
     * Returns null when the rotations summed up the View parent chain are more than 0.01 degrees
     * from a quarter turn. It also returns null when a nonzero result comes with scaling or 3D
     * rotation anywhere in the chain.
     */
    fun totalAxisAlignedRotationOf(view: View): Int? {
        var accumulatedRotation = view.rotation

        var ancestorView = view.parent as? View
        while (ancestorView != null) {
            accumulatedRotation += ancestorView.rotation
            ancestorView = ancestorView.parent as? View
        }

        // The double modulo maps negative sums into [0, 360), so -90 becomes (-90 + 360) % 360 =
        // 270.
        val normalizedRotation = ((accumulatedRotation % 360f) + 360f) % 360f
        val quadrantRemainder = normalizedRotation / 90f
        val nearestQuadrant = quadrantRemainder.roundToInt()
        val nearestQuadrantRotation = nearestQuadrant * 90f

        if (abs(normalizedRotation - nearestQuadrantRotation) > ROTATION_EPSILON_DEGREES) return null

        // Rounding can give quadrant 4, as for 359.995 degrees, so % 4 folds it back to 0.
        val axisAlignedTotalRotation = nearestQuadrant % 4 * 90
        // A zero rotation returns before the scale check, so a scaled but unrotated chain still
        // yields 0.
        if (axisAlignedTotalRotation == 0) return 0

        var chainHasNoScaleOr3dTransforms = true
        var walker: View? = view
        while (walker != null) {
            if (abs(walker.scaleX - 1f) > SCALE_EPSILON ||
                abs(walker.scaleY - 1f) > SCALE_EPSILON ||
                abs(walker.rotationX) > ROTATION_EPSILON_DEGREES ||
                abs(walker.rotationY) > ROTATION_EPSILON_DEGREES
            ) {
                chainHasNoScaleOr3dTransforms = false
                break
            }
            walker = walker.parent as? View
        }
        if (!chainHasNoScaleOr3dTransforms) return null

        return axisAlignedTotalRotation
    }

    /**
     * Treats locationOnScreen as the point where the view's local top-left corner lands. At 90,
     * location (500, 100) with width 200 and height 50 gives (450, 100, 500, 300): the quarter
     * turn swaps width and height and puts that corner at the top-right.
     */
    fun screenFootprintOf(locationOnScreen: IntArray, width: Int, height: Int, totalRotation: Int): Rect {
        val left = locationOnScreen[0]
        val top = locationOnScreen[1]

        val footprint = Rect()
        when (totalRotation) {
            90 -> {
                footprint.left = left - height
                footprint.top = top
                footprint.right = left
                footprint.bottom = top + width
            }
            180 -> {
                footprint.left = left - width
                footprint.top = top - height
                footprint.right = left
                footprint.bottom = top
            }
            270 -> {
                footprint.left = left
                footprint.top = top - width
                footprint.right = left + height
                footprint.bottom = top
            }
            else -> {
                // Any rotation other than 90, 180 or 270, including 0, keeps the unrotated layout.
                footprint.left = left
                footprint.top = top
                footprint.right = left + width
                footprint.bottom = top + height
            }
        }
        return footprint
    }

    /**
     * Returns the visible part as a rectangle in the view's unrotated local space, or null when
     * none of the view is visible.
     */
    fun mapVisibleRectToLocal(
        visible: Rect,
        footprint: Rect,
        totalRotation: Int,
        width: Int,
        height: Int,
    ): ViewExposureRectangle? {
        val interLeft = max(visible.left, footprint.left)
        val interTop = max(visible.top, footprint.top)
        val interRight = min(visible.right, footprint.right)
        val interBottom = min(visible.bottom, footprint.bottom)
        // An empty or edge-touching overlap counts as not visible.
        if (interRight <= interLeft || interBottom <= interTop) return null

        // These are the overlap's insets from each footprint edge, measured in screen orientation.
        val fromTopInDrawnFrame = interTop - footprint.top
        val fromBottomInDrawnFrame = footprint.bottom - interBottom
        val fromLeftInDrawnFrame = interLeft - footprint.left
        val fromRightInDrawnFrame = footprint.right - interRight

        val fromTopLocal: Int
        val fromBottomLocal: Int
        val fromLeftLocal: Int
        val fromRightLocal: Int
        // Each quarter turn places the local edges on different screen edges. At 90 the local top
        // lies on the footprint's right side, so fromRightInDrawnFrame becomes fromTopLocal.
        when (totalRotation) {
            90 -> {
                fromTopLocal = fromRightInDrawnFrame
                fromBottomLocal = fromLeftInDrawnFrame
                fromLeftLocal = fromTopInDrawnFrame
                fromRightLocal = fromBottomInDrawnFrame
            }
            180 -> {
                fromTopLocal = fromBottomInDrawnFrame
                fromBottomLocal = fromTopInDrawnFrame
                fromLeftLocal = fromRightInDrawnFrame
                fromRightLocal = fromLeftInDrawnFrame
            }
            270 -> {
                fromTopLocal = fromLeftInDrawnFrame
                fromBottomLocal = fromRightInDrawnFrame
                fromLeftLocal = fromBottomInDrawnFrame
                fromRightLocal = fromTopInDrawnFrame
            }
            else -> {
                fromTopLocal = fromTopInDrawnFrame
                fromBottomLocal = fromBottomInDrawnFrame
                fromLeftLocal = fromLeftInDrawnFrame
                fromRightLocal = fromRightInDrawnFrame
            }
        }

        // Continuing the 90 example with visible (0, 0, 1080, 200), the overlap is (450, 100, 500,
        // 200). Only fromRightLocal is nonzero, at 100, so the result is left 0, top 0, width 100,
        // height 50. The lower bounds on clippedBottom and clippedRight collapse crossed insets to
        // zero size.
        val clippedTop = MathUtils.clamp(fromTopLocal, 0, height)
        val clippedBottom = MathUtils.clamp(height - fromBottomLocal, clippedTop, height)
        val clippedLeft = MathUtils.clamp(fromLeftLocal, 0, width)
        val clippedRight = MathUtils.clamp(width - fromRightLocal, clippedLeft, width)
        // Zero width or height after clamping is reported as not visible.
        if (clippedRight <= clippedLeft || clippedBottom <= clippedTop) return null

        return ViewExposureRectangle(
            left = clippedLeft,
            top = clippedTop,
            width = clippedRight - clippedLeft,
            height = clippedBottom - clippedTop,
        )
    }
}

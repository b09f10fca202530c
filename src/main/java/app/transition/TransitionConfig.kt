/*
 * A process-wide holder of transition settings for TransformationLayout, read only through
 * getters. Since it has no setters, each value stays at its initializer.
 */
package app.transition

import android.os.Build
import com.skydoves.transformationlayout.TransformationLayout
import java.io.Serializable

object TransitionConfig : Serializable {

    private var isEnabled: Boolean = false
    private var durationMs: Long = 450L
    private var pageIndex: Int = 0
    private var shape: TransformationLayout.Motion = TransformationLayout.Motion.ARC
    /**
     * The field named direction holds a FadeMode and pathMode holds a Direction, and getDirection
     * and getPathMode return them with these types.
     */
    private var direction: TransformationLayout.FadeMode = TransformationLayout.FadeMode.IN
    private var pathMode: TransformationLayout.Direction = TransformationLayout.Direction.AUTO
    private var fit: TransformationLayout.FitMode = TransformationLayout.FitMode.AUTO
    /**
     * Defaults to the id of the window's content view.
     */
    private var containerId: Int = android.R.id.content
    private var maxSizeDp: Int = 0
    private var minSizeDp: Int = 0
    private var startCornerRadiusDp: Float = -1f
    private var endCornerRadiusDp: Float = -1f

    /**
     * Evaluated once when the object initializes; it is true on API 28 (Android P) and later.
     */
    private var isApi28Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    fun isEnabled() = isEnabled

    fun getShape() = shape

    fun getDirection() = direction

    fun getPathMode() = pathMode

    fun getFitMode() = fit

    fun getPageIndex() = pageIndex

    fun getContainerId() = containerId

    fun getStartCornerRadius() = startCornerRadiusDp

    fun getEndCornerRadius() = endCornerRadiusDp

    fun getMaxSize() = maxSizeDp

    fun getMinSize() = minSizeDp

    fun isApi28Plus() = isApi28Plus

    fun getDurationMs() = durationMs

}

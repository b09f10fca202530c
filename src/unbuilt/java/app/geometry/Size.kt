package app.geometry

import kotlin.math.abs
import kotlin.math.min

/**
 * A [Size][Size] whose width and height are packed into a Long.
 * The width is stored in the upper 32 bits and the height in the lower 32 bits of the Long,
 * both as their IEEE 754 representation [Float.toBits].
 *
 */
@JvmInline
value class Size constructor(public val packedValue: Long) {
    /**
     * The horizontal extent of this size
     */
    val width: Float get() {
        // Compares raw bits, since NaN never equals NaN as a Float; only the exact bit pattern of
        // Unspecified is rejected.
        check(packedValue != Unspecified.packedValue) { "Size is unspecified" }
        // shr brings the upper 32 bits down, and toInt() keeps them as the width's bits.
        return Float.fromBits((packedValue shr 32).toInt())
    }
    /**
     * The vertical extent of this size
     */
    val height: Float get() {
        check(packedValue != Unspecified.packedValue) { "Size is unspecified" }
        // The mask keeps only the lower 32 bits, which hold the height.
        return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
    }
    /**
     * The smallest of the [height] and [width] values
     */
    val minDimension: Float
        get() = min(abs(width), abs(height))

    /**
     * Whether or not this size encloses no area.
     *
     * A size is considered empty if either dimension is zero or negative.
     *
     * @return true if this size encloses no area.
     */
    val isEmpty: Boolean
        get() = width <= 0.0f || height <= 0.0f

    /**
     * Returns a human readable representation of this [Size].
     *
     * @return The String representation of this size.
     */
    public override fun toString(): String {
        // The packed value is checked first because width and height throw on Unspecified.
        return if (packedValue != Unspecified.packedValue) {
            "Size(${width.toStringAsFixed(1)}, ${height.toStringAsFixed(1)})"
        } else {
            "Size.Unspecified"
        }
    }

    companion object {

        /**
         * An size with zero width and zero height. Consider comparing to [Size.Unspecified]
         * to check if the size was not calculated (is unspecified).
         */
        public val Zero: Size = packSize(0.0f, 0.0f)

        /**
         * An size representing an unspecified value.
         */
        public val Unspecified: Size = packSize(Float.NaN, Float.NaN)

    }
}

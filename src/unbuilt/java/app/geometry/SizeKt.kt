package app.geometry

/**
 * Packs [width] into the upper and [height] into the lower 32 bits of a [Size].
 */
public fun packSize(width: Float, height: Float): Size {
    // The mask stops a negative height's sign extension from setting every width bit.
    return Size((width.toBits().toLong() shl 32) or (height.toBits().toLong() and 0xFFFFFFFFL))
}

/**
 * Returns the [Offset] at the center of this [Size]
 */
public inline val Size.center: Offset get() = Offset(width / 2.0f, height / 2.0f)

/**
 * Returns a [Rect] placed at [Offset.Zero] with this size.
 */
public inline fun Size.toRect(): Rect = Rect(Offset.Zero, this)

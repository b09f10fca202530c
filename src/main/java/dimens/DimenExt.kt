package dimens

import app.util.DeviceInfo2

/** This many dp in pixels, on the device's display metrics (DeviceInfo2). */
fun Float.dpToPx(): Int = DeviceInfo2.dpToPx(this)

/** [value] dp in pixels, on the device's display metrics (DeviceInfo2). */
fun dp(value: Float): Int = DeviceInfo2.dpToPx(value)

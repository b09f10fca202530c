package units

import app.util.DeviceInfo2

/** This many dp, in pixels. */
val Float.px: Int
    get() = DeviceInfo2.dpToPx(this)

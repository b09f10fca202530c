package app.res2

import com.raltavo.entertainment.freeringtone.R

/** The theme native ad views are inflated with. */
object AdThemes {
    val nativeAdTheme: Int get() = R.style.NativeAdTheme
}

package app.res

import com.raltavo.entertainment.freeringtone.R

/** Layouts of the VIP screens. */
object LayoutRes {
    /** The call-theme VIP screen (its binding is app.databinding.SummaryBinding). */
    @JvmField val iapCallTheme = R.layout.summary
}

package app.res

import com.raltavo.entertainment.freeringtone.R

/** The backgrounds and check marks of the plan options on the VIP screens. */
object ColorRes {
    /**
     * All four are drawable ids, not colors: the option backgrounds, then the radio icons.
     */
    @JvmField val optionSelected = R.drawable.background_gradient_main_check
    @JvmField val optionNormal = R.drawable.background_gradient_main_uncheck
    @JvmField val iconChecked = R.drawable.icon_radio_checked
    @JvmField val iconUnchecked = R.drawable.icon_radio
}

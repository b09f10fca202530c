package app.res

import com.raltavo.entertainment.freeringtone.R

/** The transition of the VIP screens. */
object AnimRes {
    @JvmField val enterAnim = R.anim.anim_enter
    @JvmField val exitAnim = R.anim.anim_exit
}

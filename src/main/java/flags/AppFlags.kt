package flags

import com.raltavo.entertainment.freeringtone.MainApplication

/** App-wide flags the earlier version's screens read. */
object AppFlags {
    /** Whether the user is VIP (the billing state). */
    val isPremium: Boolean
        get() = MainApplication.getInstance().billingManager.isVipUser
}

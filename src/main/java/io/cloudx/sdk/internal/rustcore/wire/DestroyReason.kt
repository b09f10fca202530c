package io.cloudx.sdk.internal.rustcore.wire

/** Why a fill or session is destroyed; [code] is the wire form. */
enum class DestroyReason(val code: String) {
    /**
     * Each code string is the value sent on the wire, so renaming an entry is safe but changing a
     * string changes what the other side receives.
     */
    Ttl("ttl"),
    Displaced("displaced"),
    Memory("memory"),
    ActivityDestroyed("activity_destroyed"),
    PrivacyChange("privacy_change"),
    Deinitialize("deinitialize"),
    PreloadExpired("preload_expired"),
    PreloadDepositFailed("preload_deposit_failed"),
    AdoptBidExpired("adopt_bid_expired"),
    AdoptTypeMismatch("adopt_type_mismatch"),
    CoreFailed("core_failed"),
    LoadFailed("load_failed"),
    DetachedClose("detached_close")
}

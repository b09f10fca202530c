package com.tp.tracking.event

/**
 * Outcome of a download, sent as tp_download_state.
 */
enum class DownloadStateType(val value: String) {
    /**
     * value is the string that is sent. Renaming a constant keeps it; changing value changes the
     * data.
     */
    SUCCESS("success"),
    FAILED("failed"),
    DOWN_FAILED("down_failed"),
    CACHE_FAILED("cache_failed"),
    LOST_INTERNET("lost_internet"),
    PERMISSION_DENY("permission_deny"),
    REWARDED_DECLINE("rewarded_decline"),
    REWARDED_NO_EARN("rewarded_no_earn"),
    REWARDED_SHOW_FAIL("rewarded_show_fail"),
}

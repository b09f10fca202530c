package app.tracking

/**
 * The names [EventTracker] sends.
 */
class WallEventDefinition : EventNameSource {
    /**
     * The list is sorted by name. setOf keeps one copy of a repeated name without error, so a
     * duplicate line changes nothing and goes unnoticed.
     */
    override val eventNames: Set<String> = setOf(
        "ev2_g10_ad_impression_info",
        "ev2_g10_first_ecpm",
        "ev2_g1_ads_click",
        "ev2_g1_ads_load",
        "ev2_g1_ads_show",
        "ev2_g1_arbiter_latency",
        "ev2_g1_arbiter_wait_flow",
        "ev2_g1_reward",
        "ev2_g2_down",
        "ev2_g2_favorite",
        "ev2_g2_in_detail",
        "ev2_g2_play",
        "ev2_g2_setting",
        "ev2_g3_click_artist",
        "ev2_g3_search",
        "ev2_g3_search_unexpect",
        "ev2_g4_apply_calltheme",
        "ev2_g4_cancel_iap",
        "ev2_g4_download_calltheme",
        "ev2_g4_iap",
        "ev2_g4_request_ringtone",
        "ev2_g4_view_calltheme",
        "ev2_g4_view_request_list",
        "ev2_g5_loadconfig",
        "ev2_g6_loadapi",
        "ev2_g6_loadcountry",
        "ev2_g7_notify",
        "ev2_g7_notify_request_permission",
        "ev2_g8_email_login",
        "ev2_g8_gotoscreen",
        "ev2_g8_more_app",
        "ev2_g8_openapp",
        "ev2_g8_permission",
        "ev2_g8_screen_duration",
    )
}

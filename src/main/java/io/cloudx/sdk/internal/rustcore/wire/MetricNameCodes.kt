/*
 * Holds one read-only, ordered list of metric-name strings in a singleton, so every caller sees
 * the same sequence. The list has 61 distinct entries grouped by prefix, such as method_, load_,
 * fill_, preload_, network_call_ and config_.
 */
package io.cloudx.sdk.internal.rustcore.wire

/**
 * Known metric names, in a fixed order.
 */
internal object MetricNameCodes {
    /**
     * A name's position is its index: indexOf("method_init") gives 0 and indexOf("config_drift")
     * gives 60. Inserting or reordering entries shifts every later index, while appending at the
     * end leaves existing indices as they are. No name repeats, so each maps to one index, and
     * indexOf returns -1 for a name that is not listed.
     */
    val known: List<String> = listOf(

    "method_init",
    "method_create_banner",
    "method_create_mrec",
    "method_create_interstitial",
    "method_create_rewarded",
    "method_create_app_open",
    "method_create_native",
    "method_banner_refresh",
    "method_load",
    "method_show",
    "method_arbiter",

    "ad_load_to_bid_latency",
    "bid_to_auction_latency",
    "method_set_hashed_user_id",
    "method_set_user_key_values",
    "method_set_app_key_values",
    "method_set_has_user_consent",
    "method_set_do_not_sell",

    // ---- load-rejection / cache ----
    "load_rejected_inflight",
    "load_served_cached",
    "load_queued_while_showing",
    "load_rejected_concurrency",
    "load_rejected_autorefresh",

    // ---- fill_* ----
    "fill_deposited",
    "fill_adopted",
    "fill_expired_uncommitted",

    // ---- preload_* ----
    "preload_started",
    "preload_skipped",
    "preload_committed",
    "preload_expired_unused",
    "preload_disabled",

    "adapter_destroyed",
    "network_call_sdk_init_req",
    "pinned_lookup_used",
    "network_call_bid_req",
    "network_call_arbiter_req",

    "adapter_init_all",
    "mediator_init_all",
    "network_call_mediator_init",
    "network_call_adapter_init",
    "network_call_adapter_init_soft_timeout",
    "network_call_bid_token",
    "token_store_hit",
    "token_store_miss",
    "token_store_stale",
    "adapter_load_waited_on_init",
    "bid_token_collection_all",
    "network_call_adapter_load",

    "adapter_impression_before_load",
    "adapter_visible",
    "adapter_close",
    "network_call_adapter_error",

    "adapter_discovery_failure",
    "mediator_discovery_failure",
    "mediator_compatibility_failure",
    "adapter_compatibility_failure",
    "ad_revenue_listener_error",
    "ad_expired",

    "network_call_time_to_first_ad",

    // ---- configuration ----
    "config_applied",
    "config_drift",

    )
}

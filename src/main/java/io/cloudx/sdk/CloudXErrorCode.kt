/*
 * Defines a fixed catalog of SDK error codes, each carrying a numeric code, an upper-case name and
 * a short English description. Every entry is a companion-object property built once by the
 * private factory `of`, which wraps the three values in an anonymous read-only object, so each
 * entry never changes after creation. Codes are grouped by hundreds: 0 for a generic internal
 * failure, 100s for networking, 200s for SDK setup, 300s for loading, 400s for showing, 600s for
 * adapter failures and 700s for mediator failures.
 */
package io.cloudx.sdk

import androidx.annotation.Keep as SubscriptionEntity

/**
 * Being an interface, the type can also be implemented elsewhere, so a given value is not
 * necessarily one of the entries listed in the companion.
 */
public interface CloudXErrorCode {

    /**
     * Unique among the entries below, and its hundreds digit gives the category band. For example,
     * 609 falls in the 600s adapter band. Match on this rather than on `description`, because
     * several descriptions repeat.
     */
    public val code: Int
    /**
     * Equal to the Kotlin property name of each entry; for example, NO_FILL's name is "NO_FILL".
     */
    public val name: String
    /**
     * Not unique: for example, "Ad not ready." is shared by AD_NOT_READY (400),
     * ADAPTER_AD_NOT_READY (608) and MEDIATOR_AD_NOT_READY (705).
     */
    public val description: String

    /**
     * Properties are initialized in declaration order when the companion is first loaded, and each
     * is built once, so every read returns the same instance.
     */
    public companion object {

        @JvmStatic
        public val INTERNAL_ERROR: CloudXErrorCode = of(
            code = 0,
            name = "INTERNAL_ERROR",
            description = "Internal error.",
        )

        /**
         * Start of the 100s network band; 100 is the generic member, and 101 to 106 name specific
         * outcomes.
         */
        @JvmStatic
        public val NETWORK_ERROR: CloudXErrorCode = of(
            code = 100,
            name = "NETWORK_ERROR",
            description = "Network error.",
        )

        @JvmStatic
        public val NETWORK_TIMEOUT: CloudXErrorCode = of(
            code = 101,
            name = "NETWORK_TIMEOUT",
            description = "Network request timed out.",
        )

        /**
         * Its description ties it to HTTP 5xx responses, while 4xx responses have 103 and 429 has
         * its own entry, 104.
         */
        @JvmStatic
        public val NETWORK_SERVER_ERROR: CloudXErrorCode = of(
            code = 102,
            name = "NETWORK_SERVER_ERROR",
            description = "Server error (5xx).",
        )

        @JvmStatic
        public val NETWORK_CLIENT_ERROR: CloudXErrorCode = of(
            code = 103,
            name = "NETWORK_CLIENT_ERROR",
            description = "Client error (4xx).",
        )

        @JvmStatic
        public val NETWORK_TOO_MANY_REQUESTS: CloudXErrorCode = of(
            code = 104,
            name = "NETWORK_TOO_MANY_REQUESTS",
            description = "Rate limited (429).",
        )

        @JvmStatic
        public val NETWORK_INVALID_RESPONSE: CloudXErrorCode = of(
            code = 105,
            name = "NETWORK_INVALID_RESPONSE",
            description = "Invalid or unparseable server response.",
        )

        @JvmStatic
        public val NETWORK_NO_CONNECTION: CloudXErrorCode = of(
            code = 106,
            name = "NETWORK_NO_CONNECTION",
            description = "No network connectivity.",
        )

        /**
         * Start of the 200s band for SDK setup and server-side configuration outcomes, numbered
         * 200 to 204.
         */
        @JvmStatic
        public val NOT_INITIALIZED: CloudXErrorCode = of(
            code = 200,
            name = "NOT_INITIALIZED",
            description = "SDK not initialized.",
        )

        @JvmStatic
        public val NO_ADAPTERS_FOUND: CloudXErrorCode = of(
            code = 201,
            name = "NO_ADAPTERS_FOUND",
            description = "No ad adapters found. Add at least one adapter to show ads.",
        )

        @JvmStatic
        public val NO_NETWORKS_CONFIGURED: CloudXErrorCode = of(
            code = 202,
            name = "NO_NETWORKS_CONFIGURED",
            description = "No ad networks configured for this app.",
        )

        @JvmStatic
        public val INVALID_APP_KEY: CloudXErrorCode = of(
            code = 203,
            name = "INVALID_APP_KEY",
            description = "Invalid app key.",
        )

        @JvmStatic
        public val SDK_DISABLED: CloudXErrorCode = of(
            code = 204,
            name = "SDK_DISABLED",
            description = "SDK is disabled by server configuration.",
        )

        /**
         * Start of the 300s band for ad-unit and loading outcomes; the band runs 300 to 305 and
         * then 307, so numbers within a band are not contiguous.
         */
        @JvmStatic
        public val INVALID_AD_UNIT: CloudXErrorCode = of(
            code = 300,
            name = "INVALID_AD_UNIT",
            description = "Ad unit not found. Check ad unit ID.",
        )

        @JvmStatic
        public val ADS_DISABLED: CloudXErrorCode = of(
            code = 301,
            name = "ADS_DISABLED",
            description = "Ads disabled for this ad unit.",
        )

        @JvmStatic
        public val NO_FILL: CloudXErrorCode = of(
            code = 302,
            name = "NO_FILL",
            description = "No ad available.",
        )

        @JvmStatic
        public val LOAD_NOT_ALLOWED_WHILE_SHOWING: CloudXErrorCode = of(
            code = 303,
            name = "LOAD_NOT_ALLOWED_WHILE_SHOWING",
            description = "Cannot load ad while another ad is currently being displayed.",
        )

        @JvmStatic
        public val LOAD_FAILED: CloudXErrorCode = of(
            code = 304,
            name = "LOAD_FAILED",
            description = "Ad failed to load.",
        )

        @JvmStatic
        public val LOAD_REJECTED_CONCURRENCY: CloudXErrorCode = of(
            code = 305,
            name = "LOAD_REJECTED_CONCURRENCY",
            description = "Too many concurrent ad loads for this ad unit.",
        )

        @JvmStatic
        public val AD_QUALITY_BLOCKED: CloudXErrorCode = of(
            code = 307,
            name = "AD_QUALITY_BLOCKED",
            description = "Ad blocked by ad-quality gate.",
        )

        /**
         * Start of the 400s band for showing an ad, numbered 400 to 402.
         */
        @JvmStatic
        public val AD_NOT_READY: CloudXErrorCode = of(
            code = 400,
            name = "AD_NOT_READY",
            description = "Ad not ready.",
        )

        @JvmStatic
        public val AD_ALREADY_SHOWING: CloudXErrorCode = of(
            code = 401,
            name = "AD_ALREADY_SHOWING",
            description = "Ad already showing.",
        )

        /**
         * Refers to the Android developer option that destroys each activity as soon as the user
         * leaves it.
         */
        @JvmStatic
        public val DONT_KEEP_ACTIVITIES_ENABLED: CloudXErrorCode = of(
            code = 402,
            name = "DONT_KEEP_ACTIVITIES_ENABLED",
            description = "'Don't keep activities' is enabled.",
        )

        /**
         * Start of the 600s band for adapter failures, numbered 600 to 622. Several entries here
         * echo earlier ones, such as ADAPTER_NO_FILL (601) beside NO_FILL (302), so the number,
         * not the description, tells them apart.
         */
        @JvmStatic
        public val ADAPTER_INTERNAL_ERROR: CloudXErrorCode = of(
            code = 600,
            name = "ADAPTER_INTERNAL_ERROR",
            description = "Internal error.",
        )

        @JvmStatic
        public val ADAPTER_NO_FILL: CloudXErrorCode = of(
            code = 601,
            name = "ADAPTER_NO_FILL",
            description = "No fill.",
        )

        @JvmStatic
        public val ADAPTER_INVALID_LOAD_STATE: CloudXErrorCode = of(
            code = 602,
            name = "ADAPTER_INVALID_LOAD_STATE",
            description = "Invalid load state.",
        )

        @JvmStatic
        public val ADAPTER_INVALID_CONFIGURATION: CloudXErrorCode = of(
            code = 603,
            name = "ADAPTER_INVALID_CONFIGURATION",
            description = "Invalid configuration.",
        )

        @JvmStatic
        public val ADAPTER_INVALID_SERVER_EXTRAS: CloudXErrorCode = of(
            code = 604,
            name = "ADAPTER_INVALID_SERVER_EXTRAS",
            description = "Invalid server parameters for adapter.",
        )

        @JvmStatic
        public val ADAPTER_BAD_REQUEST: CloudXErrorCode = of(
            code = 605,
            name = "ADAPTER_BAD_REQUEST",
            description = "Bad request.",
        )

        @JvmStatic
        public val ADAPTER_NOT_INITIALIZED: CloudXErrorCode = of(
            code = 606,
            name = "ADAPTER_NOT_INITIALIZED",
            description = "Not initialized.",
        )

        @JvmStatic
        public val ADAPTER_INITIALIZATION_ERROR: CloudXErrorCode = of(
            code = 607,
            name = "ADAPTER_INITIALIZATION_ERROR",
            description = "Ad network SDK failed to initialize.",
        )

        @JvmStatic
        public val ADAPTER_AD_NOT_READY: CloudXErrorCode = of(
            code = 608,
            name = "ADAPTER_AD_NOT_READY",
            description = "Ad not ready.",
        )

        /**
         * By their descriptions, 609 is a load that timed out and 610 is a request timeout in
         * general.
         */
        @JvmStatic
        public val ADAPTER_LOAD_TIMEOUT: CloudXErrorCode = of(
            code = 609,
            name = "ADAPTER_LOAD_TIMEOUT",
            description = "Adapter load timed out.",
        )

        @JvmStatic
        public val ADAPTER_TIMEOUT: CloudXErrorCode = of(
            code = 610,
            name = "ADAPTER_TIMEOUT",
            description = "Request timed out.",
        )

        @JvmStatic
        public val ADAPTER_NO_CONNECTION: CloudXErrorCode = of(
            code = 611,
            name = "ADAPTER_NO_CONNECTION",
            description = "No connection.",
        )

        @JvmStatic
        public val ADAPTER_SERVER_ERROR: CloudXErrorCode = of(
            code = 612,
            name = "ADAPTER_SERVER_ERROR",
            description = "Server error.",
        )

        @JvmStatic
        public val ADAPTER_BID_TOKEN_TIMEOUT: CloudXErrorCode = of(
            code = 613,
            name = "ADAPTER_BID_TOKEN_TIMEOUT",
            description = "Bid token collection timed out.",
        )

        @JvmStatic
        public val ADAPTER_BID_TOKEN_NOT_SUPPORTED: CloudXErrorCode = of(
            code = 614,
            name = "ADAPTER_BID_TOKEN_NOT_SUPPORTED",
            description = "Bid token collection not supported.",
        )

        @JvmStatic
        public val ADAPTER_WEBVIEW_ERROR: CloudXErrorCode = of(
            code = 615,
            name = "ADAPTER_WEBVIEW_ERROR",
            description = "WebView error.",
        )

        @JvmStatic
        public val ADAPTER_AD_EXPIRED: CloudXErrorCode = of(
            code = 616,
            name = "ADAPTER_AD_EXPIRED",
            description = "Ad expired.",
        )

        @JvmStatic
        public val ADAPTER_AD_FREQUENCY_CAPPED: CloudXErrorCode = of(
            code = 617,
            name = "ADAPTER_AD_FREQUENCY_CAPPED",
            description = "Ad frequency capped.",
        )

        @JvmStatic
        public val ADAPTER_REWARD_ERROR: CloudXErrorCode = of(
            code = 618,
            name = "ADAPTER_REWARD_ERROR",
            description = "Reward error.",
        )

        @JvmStatic
        public val ADAPTER_MISSING_NATIVE_AD_ASSETS: CloudXErrorCode = of(
            code = 619,
            name = "ADAPTER_MISSING_NATIVE_AD_ASSETS",
            description = "Missing native ad assets.",
        )

        @JvmStatic
        public val ADAPTER_MISSING_ACTIVITY: CloudXErrorCode = of(
            code = 620,
            name = "ADAPTER_MISSING_ACTIVITY",
            description = "Missing activity.",
        )

        @JvmStatic
        public val ADAPTER_DISPLAY_FAILED: CloudXErrorCode = of(
            code = 621,
            name = "ADAPTER_DISPLAY_FAILED",
            description = "Ad display failed.",
        )

        /**
         * SubscriptionEntity is androidx.annotation.Keep under an import alias, so this property
         * is marked to be kept by code shrinkers such as R8. It is the only entry in this catalog
         * carrying that mark.
         */
        @SubscriptionEntity
        @JvmStatic
        public val ADAPTER_INITIALIZATION_TIMEOUT: CloudXErrorCode = of(
            code = 622,
            name = "ADAPTER_INITIALIZATION_TIMEOUT",
            description = "Ad network SDK initialization timed out.",
        )

        /**
         * Start of the 700s band for mediator failures, numbered 700 to 708. It mirrors part of
         * the adapter band, such as MEDIATOR_TIMEOUT (706) beside ADAPTER_TIMEOUT (610).
         */
        @JvmStatic
        public val MEDIATOR_INTERNAL_ERROR: CloudXErrorCode = of(
            code = 700,
            name = "MEDIATOR_INTERNAL_ERROR",
            description = "Internal mediator error.",
        )

        @JvmStatic
        public val MEDIATOR_NO_FILL: CloudXErrorCode = of(
            code = 701,
            name = "MEDIATOR_NO_FILL",
            description = "No fill.",
        )

        @JvmStatic
        public val MEDIATOR_INVALID_CONFIGURATION: CloudXErrorCode = of(
            code = 702,
            name = "MEDIATOR_INVALID_CONFIGURATION",
            description = "Invalid mediator configuration.",
        )

        @JvmStatic
        public val MEDIATOR_INVALID_SERVER_EXTRAS: CloudXErrorCode = of(
            code = 703,
            name = "MEDIATOR_INVALID_SERVER_EXTRAS",
            description = "Invalid server parameters for mediator.",
        )

        @JvmStatic
        public val MEDIATOR_INITIALIZATION_ERROR: CloudXErrorCode = of(
            code = 704,
            name = "MEDIATOR_INITIALIZATION_ERROR",
            description = "Mediator SDK failed to initialize.",
        )

        @JvmStatic
        public val MEDIATOR_AD_NOT_READY: CloudXErrorCode = of(
            code = 705,
            name = "MEDIATOR_AD_NOT_READY",
            description = "Ad not ready.",
        )

        @JvmStatic
        public val MEDIATOR_TIMEOUT: CloudXErrorCode = of(
            code = 706,
            name = "MEDIATOR_TIMEOUT",
            description = "Request timed out.",
        )

        @JvmStatic
        public val MEDIATOR_NO_CONNECTION: CloudXErrorCode = of(
            code = 707,
            name = "MEDIATOR_NO_CONNECTION",
            description = "No connection.",
        )

        @JvmStatic
        public val MEDIATOR_DISPLAY_FAILED: CloudXErrorCode = of(
            code = 708,
            name = "MEDIATOR_DISPLAY_FAILED",
            description = "Ad display failed.",
        )

        /**
         * Builds each entry as an anonymous object that captures the three arguments; being
         * private, it admits new entries only inside this companion. The object overrides neither
         * equals nor hashCode, so entries compare by reference. Two calls with the same code would
         * still yield unequal objects.
         */
        private fun of(
            code: Int,
            name: String,
            description: String,
        ) = object : CloudXErrorCode {
            // The right-hand names resolve to the function parameters, because locals take
            // precedence over the object's own members, so each property holds the value passed
            // in.
            override val code: Int = code
            override val name: String = name
            override val description: String = description
        }
    }
}

package io.cloudx.sdk.mediator

/**
 * Represents the formats supported by the CloudX mediation system.
 * Implementations of this interface can be used to specify the ad formats
 * that a mediation adapter supports.
 */
interface CloudXMediatorAdFormat {

    /**
     * The name of the ad format, e.g., "banner", "interstitial".
     */
    val name: String

    companion object {
        @JvmStatic
        val BANNER: CloudXMediatorAdFormat = of("banner")
        @JvmStatic
        val MREC: CloudXMediatorAdFormat = of("mrec")
        @JvmStatic
        val NATIVE: CloudXMediatorAdFormat = of("native")
        @JvmStatic
        val APP_OPEN: CloudXMediatorAdFormat = of("app_open")
        @JvmStatic
        val INTERSTITIAL: CloudXMediatorAdFormat = of("interstitial")
        @JvmStatic
        val REWARDED: CloudXMediatorAdFormat = of("rewarded")

        /**
         * Each call builds a new anonymous object with no equals override, so formats compare by
         * identity and only the shared constants match one another.
         */
        private fun of(name: String) = object : CloudXMediatorAdFormat {
            override val name: String = name
        }

        @JvmStatic
        fun names(vararg formats: CloudXMediatorAdFormat): ArrayList<String> {
            // Returns a fresh mutable list in argument order, e.g. names(BANNER, MREC) gives
            // ["banner", "mrec"]; duplicates are kept and no arguments give an empty list.
            return ArrayList(formats.map { it.name })
        }
    }

}

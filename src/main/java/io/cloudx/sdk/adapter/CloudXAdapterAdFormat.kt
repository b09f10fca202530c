package io.cloudx.sdk.adapter

/** The ad formats an adapter declares it supports, by name. */
interface CloudXAdapterAdFormat {
    /**
     * Names are lower case, e.g. "app_open", unlike the upper-case arbiter platform names.
     */
    val name: String

    companion object {
        @JvmStatic
        val BANNER: CloudXAdapterAdFormat = of("banner")

        @JvmStatic
        val MREC: CloudXAdapterAdFormat = of("mrec")

        @JvmStatic
        val INTERSTITIAL: CloudXAdapterAdFormat = of("interstitial")

        @JvmStatic
        val REWARDED: CloudXAdapterAdFormat = of("rewarded")

        @JvmStatic
        val APP_OPEN: CloudXAdapterAdFormat = of("app_open")

        @JvmStatic
        val NATIVE: CloudXAdapterAdFormat = of("native")

        /**
         * Each native variant has its own name, so an adapter declares each one it supports.
         */
        @JvmStatic
        val NATIVE_BANNER: CloudXAdapterAdFormat = of("native_banner")

        @JvmStatic
        val NATIVE_MREC: CloudXAdapterAdFormat = of("native_mrec")

        @JvmStatic
        val NATIVE_REEL: CloudXAdapterAdFormat = of("native_reel")

        /**
         * No equals override, so formats match only as the same instance; compare names when a
         * format may come from elsewhere.
         */
        private fun of(name: String) = object : CloudXAdapterAdFormat {
            override val name: String = name
        }

        /** The names of [formats], in order, as a fresh list. */
        @JvmStatic
        fun names(vararg formats: CloudXAdapterAdFormat): ArrayList<String> = ArrayList(formats.map { it.name })
    }
}

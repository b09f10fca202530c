/*
 * Models ad formats as named interface instances instead of an enum: the companion exposes six
 * fixed formats, each built by a private factory as an anonymous object that carries only its
 * name.
 */
package io.cloudx.sdk

@CloudXPublicApi
interface CloudXAdFormat {
    /**
     * Human-readable name.
     */
    val name: String

    companion object {
        @JvmStatic
        @CloudXPublicApi
        val BANNER: CloudXAdFormat = of(name = "BANNER")

        @JvmStatic
        @CloudXPublicApi
        val MREC: CloudXAdFormat = of(name = "MREC")

        @JvmStatic
        @CloudXPublicApi
        val INTERSTITIAL: CloudXAdFormat = of(name = "INTERSTITIAL")

        @JvmStatic
        @CloudXPublicApi
        val REWARDED: CloudXAdFormat = of(name = "REWARDED")

        @JvmStatic
        @CloudXPublicApi
        val NATIVE: CloudXAdFormat = of(name = "NATIVE")

        @JvmStatic
        @CloudXPublicApi
        val APP_OPEN: CloudXAdFormat = of(name = "APP_OPEN")

        /**
         * Creates a [CloudXAdFormat] with the given name.
         */
        private fun of(name: String) = object : CloudXAdFormat {
            // Anonymous objects do not override equals, so two formats compare by identity, not by
            // equal names.
            override val name: String = name
        }
    }
}

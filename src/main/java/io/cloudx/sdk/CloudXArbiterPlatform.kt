package io.cloudx.sdk

/**
 * A demand source an arbiter compares; an open set, so a server may name platforms not listed
 * here. [NONE] marks a result with no winner.
 */
interface CloudXArbiterPlatform {
    val name: String

    companion object {
        @JvmStatic
        val NONE: CloudXArbiterPlatform = of("NONE")

        @JvmStatic
        val CLOUDX: CloudXArbiterPlatform = of("CLOUDX")

        @JvmStatic
        val ADMOB: CloudXArbiterPlatform = of("ADMOB")

        @JvmStatic
        val GAM: CloudXArbiterPlatform = of("GAM")

        @JvmStatic
        val LEVELPLAY: CloudXArbiterPlatform = of("LEVELPLAY")

        @JvmStatic
        val PUBMATIC: CloudXArbiterPlatform = of("PUBMATIC")

        @JvmStatic
        val CUSTOM: CloudXArbiterPlatform = of("CUSTOM")

        /**
         * Each constant is its own anonymous object with no equals override, so platforms match
         * only as the same instance; compare by name when a platform may come from elsewhere.
         */
        private fun of(name: String) = object : CloudXArbiterPlatform {
            override val name: String = name

            // Prints the bare name, e.g. "ADMOB".
            override fun toString(): String = name
        }
    }
}

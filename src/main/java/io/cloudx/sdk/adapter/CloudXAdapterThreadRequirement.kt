package io.cloudx.sdk.adapter

/** The thread an adapter operation must run on. */
interface CloudXAdapterThreadRequirement {
    companion object {
        @JvmStatic
        val MAIN: CloudXAdapterThreadRequirement = of("MAIN")

        @JvmStatic
        val BACKGROUND: CloudXAdapterThreadRequirement = of("BACKGROUND")

        @JvmStatic
        val ANY: CloudXAdapterThreadRequirement = of("ANY")

        /**
         * These objects compare by identity, so only these three constants match in
         * dispatchAdapterOperation; any other requirement runs on the caller's thread.
         */
        private fun of(name: String) = object : CloudXAdapterThreadRequirement {
            override fun toString(): String = name
        }
    }
}

package io.cloudx.sdk.mediator

/**
 * Defines the threading requirements that mediator adapters must declare.
 * Any method that doesn't declare a thread requirement will default to Main thread.
 */
interface CloudXMediatorThreadRequirement {

    /**
     * Each constant is a distinct anonymous object, so compare by identity; toString gives only
     * its label.
     */
    companion object {
        @JvmStatic
        val MAIN: CloudXMediatorThreadRequirement = of("MAIN")
        @JvmStatic
        val BACKGROUND: CloudXMediatorThreadRequirement = of("BACKGROUND")
        @JvmStatic
        val ANY: CloudXMediatorThreadRequirement = of("ANY")

        /**
         * Without an equals override, two objects built here with the same label are still
         * unequal.
         */
        private fun of(name: String) = object : CloudXMediatorThreadRequirement {
            override fun toString(): String = name
        }
    }
}

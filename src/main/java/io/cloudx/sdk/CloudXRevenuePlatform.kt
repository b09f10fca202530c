/*
 * Identifies an ad revenue platform by name alone: equality, hashing and toString all use name, so
 * instances with equal names are interchangeable. custom trims its input, so custom("AdMob ")
 * equals ADMOB; the comparison is case-sensitive.
 */
package io.cloudx.sdk

abstract class CloudXRevenuePlatform protected constructor() {

    abstract val name: String

    override fun equals(other: Any?): Boolean =
        other is CloudXRevenuePlatform && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name

    companion object {
        @JvmStatic
        val ADMOB: CloudXRevenuePlatform = of("AdMob")

        @JvmStatic
        val GAM: CloudXRevenuePlatform = of("GAM")

        @JvmStatic
        val TOPON: CloudXRevenuePlatform = of("TopOn")

        @JvmStatic
        val INMOBI: CloudXRevenuePlatform = of("InMobi")

        /**
         * Builds an anonymous subclass, since the class is abstract.
         */
        private fun of(name: String): CloudXRevenuePlatform =
            object : CloudXRevenuePlatform() {
                override val name = name
            }

        @JvmStatic
        fun custom(name: String): CloudXRevenuePlatform = of(name.trim())
    }
}

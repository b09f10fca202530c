package io.cloudx.sdk

/**
 * Result returned from [CloudXAdQualityGate.evaluate].
 */
sealed class CloudXAdQualityVerdict {

    /** Allow the show to continue. */
    object Allowed : CloudXAdQualityVerdict() {
        /**
         * Fixed name keeps logs and string checks stable, since an object has no data-class
         * toString.
         */
        override fun toString(): String = "Allowed"
    }

    /**
     * Block the show, with an optional reason.
     */
    data class Blocked(val reason: String?) : CloudXAdQualityVerdict()
}

/*
 * Holds immutable ad view layout options, created only through the builder that builder() returns.
 * Builder setters chain by returning the builder and write private fields that build() copies into
 * a new configuration. Non-positive sizes are logged and stored as null, so null means unset or
 * rejected.
 */
package io.cloudx.sdk

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.testing.CXInternalTestingApi

@CXInternalTestingApi
class CloudXAdViewConfiguration private constructor(
    val adaptiveType: AdaptiveType,
    val adaptiveWidth: Int?,
    val inlineMaximumHeight: Int?
) {

    enum class AdaptiveType {
        NONE,
        INLINE
    }

    class Builder {
        private var type: AdaptiveType = AdaptiveType.NONE
        private var width: Int? = null
        private var maximumHeight: Int? = null

        @JvmName("setAdaptiveType")
        fun setAdaptiveType(type: AdaptiveType) = apply {
            this.type = type
        }

        @JvmName("setAdaptiveWidth")
        fun setAdaptiveWidth(widthDp: Int) = apply {
            if (widthDp <= 0) {
                CXLogger.w(
                    "CloudXAdViewConfiguration",
                    "Adaptive width must be positive; ignoring $widthDp and using the window width"
                )
            }
            // A rejected value still overwrites: setAdaptiveWidth(360) then setAdaptiveWidth(0)
            // leaves width null, not 360.
            this.width = widthDp.takeIf { it > 0 }
        }

        @JvmName("setInlineMaximumHeight")
        fun setInlineMaximumHeight(heightDp: Int) = apply {
            if (heightDp <= 0) {
                CXLogger.w(
                    "CloudXAdViewConfiguration",
                    "Inline maximum height must be positive; ignoring $heightDp and using the network default"
                )
            }
            this.maximumHeight = heightDp.takeIf { it > 0 }
        }

        /**
         * Each call makes a new instance, so later setter calls never change configurations
         * already built.
         */
        @JvmName("build")
        fun build(): CloudXAdViewConfiguration = CloudXAdViewConfiguration(
            adaptiveType = type, adaptiveWidth = width, inlineMaximumHeight = maximumHeight
        )
    }

    companion object {
        @JvmStatic
        @JvmName("builder")
        fun builder(): Builder = Builder()
    }
}

/*
 * Carries a layout resource id plus one view id for each native ad asset, and can be created only
 * through the nested Builder. The Builder takes the layout id up front and lets each asset id be
 * set in any order by chained setters. build copies the current values into an immutable binder.
 * Any id never set stays 0, which CloudXNativeAdView treats as no such view.
 */
package io.cloudx.sdk

/**
 * All fields are read-only, so one binder can be shared by many CloudXNativeAdView instances, each
 * of which inflates its own copy of the layout.
 */
class CloudXNativeAdViewBinder {

    /**
     * The only id with no default; it comes from the Builder constructor.
     */
    val layoutResourceId: Int
    val titleTextViewId: Int
    val bodyTextViewId: Int
    val callToActionButtonId: Int
    val iconImageViewId: Int
    val mediaContentViewGroupId: Int
    val optionsContentViewGroupId: Int
    val advertiserTextViewId: Int
    val starRatingContentViewGroupId: Int

    /**
     * Private, so the Builder is the only way to create a binder.
     */
    private constructor(
        layoutResourceId: Int,
        titleTextViewId: Int,
        bodyTextViewId: Int,
        callToActionButtonId: Int,
        iconImageViewId: Int,
        mediaContentViewGroupId: Int,
        optionsContentViewGroupId: Int,
        advertiserTextViewId: Int,
        starRatingContentViewGroupId: Int
    ) {
        this.layoutResourceId = layoutResourceId
        this.titleTextViewId = titleTextViewId
        this.bodyTextViewId = bodyTextViewId
        this.callToActionButtonId = callToActionButtonId
        this.iconImageViewId = iconImageViewId
        this.mediaContentViewGroupId = mediaContentViewGroupId
        this.optionsContentViewGroupId = optionsContentViewGroupId
        this.advertiserTextViewId = advertiserTextViewId
        this.starRatingContentViewGroupId = starRatingContentViewGroupId
    }

    /**
     * Builders are reusable: calling build again after more setters gives a new binder, while
     * binders built earlier keep their copied values.
     */
    class Builder(private val layoutResourceId: Int) {
        /**
         * For example, a binder built with only setTitleTextViewId(x) has 0 for the other seven
         * asset ids, so those views resolve to null.
         */
        private var titleTextViewId: Int = 0
        private var bodyTextViewId: Int = 0
        private var callToActionButtonId: Int = 0
        private var iconImageViewId: Int = 0
        private var mediaContentViewGroupId: Int = 0
        private var optionsContentViewGroupId: Int = 0
        private var advertiserTextViewId: Int = 0
        private var starRatingContentViewGroupId: Int = 0

        /**
         * Each setter overwrites any earlier value, so the last call wins, and passing 0 clears an
         * id set before.
         */
        fun setTitleTextViewId(id: Int): Builder {
            this.titleTextViewId = id
            return this
        }

        fun setBodyTextViewId(id: Int): Builder {
            this.bodyTextViewId = id
            return this
        }

        fun setCallToActionButtonId(id: Int): Builder {
            this.callToActionButtonId = id
            return this
        }

        fun setIconImageViewId(id: Int): Builder {
            this.iconImageViewId = id
            return this
        }

        fun setMediaContentViewGroupId(id: Int): Builder {
            this.mediaContentViewGroupId = id
            return this
        }

        fun setOptionsContentViewGroupId(id: Int): Builder {
            this.optionsContentViewGroupId = id
            return this
        }

        fun setAdvertiserTextViewId(id: Int): Builder {
            this.advertiserTextViewId = id
            return this
        }

        fun setStarRatingContentViewGroupId(id: Int): Builder {
            this.starRatingContentViewGroupId = id
            return this
        }

        /**
         * Arguments must follow the constructor's parameter order; every one is an Int, so a swap
         * would still compile.
         */
        fun build(): CloudXNativeAdViewBinder = CloudXNativeAdViewBinder(
            layoutResourceId,
            titleTextViewId,
            bodyTextViewId,
            callToActionButtonId,
            iconImageViewId,
            mediaContentViewGroupId,
            optionsContentViewGroupId,
            advertiserTextViewId,
            starRatingContentViewGroupId,
        )
    }
}

/*
 * Builds view binders for three bundled in-banner layouts, each naming the child views that hold
 * an ad's title, call-to-action, icon, media and options. Every call returns a new binder from its
 * own builder, and all three use the same view ids, so those ids must exist in each layout.
 */
package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.CloudXNativeAdViewBinder
import io.cloudx.sdk.R

/**
 * [CloudXNativeAdViewBinder] presets for the bundled `cloudx_native_in_banner_*` layouts.
 * Pure constructors — no view inflation, no ad loading.
 */
object NativeInAdViewBinders {

    /**
     * Compact layout binder: it has no body text view, only a title, call-to-action, icon, media
     * and options.
     */
    fun compact(): CloudXNativeAdViewBinder =
        CloudXNativeAdViewBinder.Builder(R.layout.cloudx_native_in_banner_compact)
            .setTitleTextViewId(R.id.cloudx_nib_title)
            .setCallToActionButtonId(R.id.cloudx_nib_cta)
            .setIconImageViewId(R.id.cloudx_nib_icon)
            .setMediaContentViewGroupId(R.id.cloudx_nib_media)
            .setOptionsContentViewGroupId(R.id.cloudx_nib_options)
            .build()

    /**
     * Uses the same views as compact but a different layout resource, the variant where the media
     * is visible.
     */
    fun compactVisibleMedia(): CloudXNativeAdViewBinder =
        CloudXNativeAdViewBinder.Builder(R.layout.cloudx_native_in_banner_compact_visible_media)
            .setTitleTextViewId(R.id.cloudx_nib_title)
            .setCallToActionButtonId(R.id.cloudx_nib_cta)
            .setIconImageViewId(R.id.cloudx_nib_icon)
            .setMediaContentViewGroupId(R.id.cloudx_nib_media)
            .setOptionsContentViewGroupId(R.id.cloudx_nib_options)
            .build()

    /**
     * The only preset that also binds a body text view, which the compact layouts leave out.
     */
    fun mrec(): CloudXNativeAdViewBinder =
        CloudXNativeAdViewBinder.Builder(R.layout.cloudx_native_in_banner_mrec)
            .setTitleTextViewId(R.id.cloudx_nib_title)
            .setBodyTextViewId(R.id.cloudx_nib_body)
            .setCallToActionButtonId(R.id.cloudx_nib_cta)
            .setIconImageViewId(R.id.cloudx_nib_icon)
            .setMediaContentViewGroupId(R.id.cloudx_nib_media)
            .setOptionsContentViewGroupId(R.id.cloudx_nib_options)
            .build()
}

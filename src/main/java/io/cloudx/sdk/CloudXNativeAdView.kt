/*
 * Inflates the binder's layout into this frame, looks up each asset view once at construction, and
 * exposes the results through getters. An id of 0, an id not found in the layout, or a view of the
 * wrong type leaves the matching field null, so callers must null-check every getter except
 * getMainView. prepareForReuse clears the text, the icon and the three container groups, and drops
 * renderedNativeAd, so one view can be bound to another ad.
 */
package io.cloudx.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

// FrameLayout that inflates the binder's layout and resolves the ad asset views inside it.
@SuppressLint("ViewConstructor")
class CloudXNativeAdView(context: Context, private val binder: CloudXNativeAdViewBinder) :
    FrameLayout(context) {

    /**
     * Root of the inflated layout, assigned only in init, so it is non-null once construction
     * finishes.
     */
    private var mainView: View? = null
    /**
     * Each asset field is assigned only by resolveViews and stays null when its id cannot be
     * resolved.
     */
    private var titleView: TextView? = null
    private var mediaContentViewGroup: ViewGroup? = null
    private var advertiserView: TextView? = null
    private var iconView: ImageView? = null
    private var bodyView: TextView? = null
    private var callToActionView: View? = null
    private var starRatingContentViewGroup: ViewGroup? = null
    private var optionsContentViewGroup: ViewGroup? = null

    /** The native ad this view is currently showing, or null if not rendered yet. */
    internal var renderedNativeAd: CloudXNativeAd? = null

    init {
        // Passing this as parent with attachToRoot false gives the inflated root FrameLayout
        // layout params, and addView then attaches it.
        val view = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false)
        addView(view)
        mainView = view
        // Searches only the inflated layout, so ids that exist elsewhere in the window still
        // resolve to null.
        resolveViews(mainView!!)
    }

    // Resolves this view id in root; 0 or a view of another type gives null.
    private inline fun <reified T : View> Int.resolveAs(root: View): T? =
        if (this == 0) null else root.findViewById<View?>(this) as? T

    private fun resolveViews(root: View) {
        // If an ImageView id is bound as the title, the cast fails and titleView stays null; a
        // Button id would resolve, since Button is a TextView.
        binder.titleTextViewId.resolveAs<TextView>(root)?.let { titleView = it }
        binder.bodyTextViewId.resolveAs<TextView>(root)?.let { bodyView = it }
        // Resolved as a plain View, so any widget type is accepted for the call to action.
        binder.callToActionButtonId.resolveAs<View>(root)?.let { callToActionView = it }
        binder.iconImageViewId.resolveAs<ImageView>(root)?.let { iconView = it }
        binder.mediaContentViewGroupId.resolveAs<ViewGroup>(root)?.let { mediaContentViewGroup = it }
        binder.optionsContentViewGroupId.resolveAs<ViewGroup>(root)?.let { optionsContentViewGroup = it }
        binder.advertiserTextViewId.resolveAs<TextView>(root)?.let { advertiserView = it }
        binder.starRatingContentViewGroupId.resolveAs<ViewGroup>(root)?.let { starRatingContentViewGroup = it }
    }

    fun getMainView(): View? = mainView
    fun getTitleView(): TextView? = titleView
    fun getBodyView(): TextView? = bodyView
    fun getCallToActionView(): View? = callToActionView
    fun getMediaContentViewGroup(): ViewGroup? = mediaContentViewGroup
    fun getIconView(): ImageView? = iconView
    fun getOptionsContentViewGroup(): ViewGroup? = optionsContentViewGroup
    fun getAdvertiserView(): TextView? = advertiserView
    fun getStarRatingContentViewGroup(): ViewGroup? = starRatingContentViewGroup

    /** Cleans up transient UI state so the view can be safely reused in a list. */
    fun prepareForReuse() {
        (titleView as? TextView)?.text = null
        (bodyView as? TextView)?.text = null
        (advertiserView as? TextView)?.text = null
        (iconView as? ImageView)?.setImageDrawable(null)
        (callToActionView as? TextView)?.text = null
        // The call-to-action text is cleared only when that view is a TextView, such as a Button;
        // the containers lose all their children, so reuse starts with empty groups.
        mediaContentViewGroup?.removeAllViews()
        optionsContentViewGroup?.removeAllViews()
        starRatingContentViewGroup?.removeAllViews()
        renderedNativeAd = null
    }
}

/*
 * Keeps the context of the latest content click in process-wide state: its source, list type,
 * group value, trigger type, download outcome and start time. Callers fill this in through
 * setClickFrom, setListTypeAndValue and startTimer, then call one of the three track methods,
 * which only read the state and pass it to the event tracker. Each track call derives a placement
 * label and routes the group value to exactly one of two arguments, depending on whether the click
 * is in a hashtag list.
 */
package app.util

import com.raltavo.entertainment.freeringtone.MainApplication

object ClickTracker {
    private var clickStartTime = 0L
    private var bypassNextClick: Boolean = false
    private var clickFrom: String = "bottom_bar"
    private var listType: String = ListType.forYou
    private var groupContentValue: String? = ""
    var triggerType: String = "click"

    var downloadState: String = "none"
    var failReason: String = ""

    object ListType {
        const val forYou: String = "for_you"
        const val collection: String = "collection"
        const val color: String = "color"
        const val listInHashtag: String = "list_in_hashtag"
    }

    /**
     * This uses the same hashtag test as getValueIfHashtag, so for any state exactly one of the
     * two returns groupContentValue and the other returns null.
     */
    private fun getValueIfNotHashtag() =
        if(clickFrom == "list_in_hashtag" || listType == ListType.listInHashtag) null else groupContentValue

    private fun getValueIfHashtag() =
        if(clickFrom == "list_in_hashtag" || listType == ListType.listInHashtag) groupContentValue else null

    /**
     * The hashtag test wins first. Then clickFrom "bottom_bar" picks a nav_bar_ label and any
     * other source picks a banner_ label; for example, "bottom_bar" with "color" gives
     * "nav_bar_list_color", and "banner" with "for_you" gives "banner_for_you".
     */
    private fun getPlacementName(): String {
        if(clickFrom == "list_in_hashtag" || listType == ListType.listInHashtag) return "list_in_hashtag"
        if(clickFrom == "bottom_bar") {
            if(listType == ListType.collection) return "nav_bar_list_collection"
            if(listType == ListType.color) return "nav_bar_list_color"
            return "nav_bar_for_you"
        }
        else {
            if(listType == ListType.collection) return "banner_list_collection"
            if(listType == ListType.color) return "banner_list_color"
            return "banner_for_you"
        }
    }

    fun trackApplyState(idContent: Int, applyState: String) {
        val tracker = MainApplication.getInstance().eventTracker
        val placementName = getPlacementName()
        val valueIfNotHashtag = getValueIfNotHashtag()
        val valueIfHashtag = getValueIfHashtag()
        tracker.trackApplyCallTheme(
            placementName,
            valueIfNotHashtag,
            contentId = idContent,
            applyState = applyState,
            groupHashtag = valueIfHashtag
        )
    }

    fun trackDownload(idContent: Int, isRetryDown: Int) {
        val tracker = MainApplication.getInstance().eventTracker
        val placementName = getPlacementName()
        val valueIfNotHashtag = getValueIfNotHashtag()
        val valueIfHashtag = getValueIfHashtag()
        // failReason is only sent for a "download_fail" state with a non-empty reason. For
        // example, "download_success" with an older reason still set sends "none".
        var failReasonValue = "none"
        if(downloadState == "download_fail" && failReason.isNotEmpty())
            failReasonValue = failReason
        tracker.trackDownloadCallTheme(
            placementName,
            valueIfNotHashtag,
            contentId = idContent,
            downloadState = downloadState,
            failReason = failReasonValue,
            isRetry = isRetryDown,
            groupHashtag = valueIfHashtag
        )
    }

    fun trackTriggerTime(idContent: Int) {
        val tracker = MainApplication.getInstance().eventTracker
        val placementName = getPlacementName()
        val valueIfNotHashtag = getValueIfNotHashtag()
        val valueIfHashtag = getValueIfHashtag()
        // waitTime is the number of milliseconds since the last startTimer call, narrowed to Int.
        tracker.trackViewCallTheme(
            idContent,
            triggerType,
            placementName,
            valueIfNotHashtag,
            waitTime = (System.currentTimeMillis() - clickStartTime).toInt(),
            groupHashtag = valueIfHashtag
        )
    }

    /**
     * When byPassOneTime is true, the next call is ignored entirely and only clears the flag. For
     * example, setClickFrom("banner", true) followed by setClickFrom("bottom_bar") leaves
     * clickFrom as "banner".
     */
    fun setClickFrom(clickFrom: String, byPassOneTime: Boolean = false) {
        if(bypassNextClick) {
            bypassNextClick = false
            return
        }
        bypassNextClick = byPassOneTime
        this.clickFrom = clickFrom
    }

    fun setListTypeAndValue(typeClick: String, valueGroupContent: String?) {
        this.listType = typeClick
        this.groupContentValue = valueGroupContent

        // Leaving a hashtag list resets the source to "bottom_bar". Without this, getPlacementName
        // would keep returning "list_in_hashtag" for the following clicks.
        if(typeClick != ListType.listInHashtag && clickFrom == "list_in_hashtag") {
            clickFrom = "bottom_bar"
        }
    }

    fun startTimer() {
        clickStartTime = 0
        clickStartTime = System.currentTimeMillis()
    }
}

/*
 * Records a call-theme download as a tracking event. It covers the content id, the UI it came
 * from, its group collection, color and hashtag, the download state and fail reason, a retry flag,
 * and the age, segment, order and session values. The Builder collects these through chained
 * setters, and build() runs the private constructor so each @Key-tagged property copies its
 * Builder value once. validate() is then run on the event. Only event order and session id are
 * @Mandatory, and every other key may be null.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class DownloadCallThemeEvent private constructor(builder: Builder) : BaseEvent<DownloadCallThemeEvent.Builder>(builder) {

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    @Key(key = "tp_content_id")
    private var contentId: Int? = builder.contentId

    @Key(key = "tp_from_ui")
    private var fromUI: String? = builder.fromUI

    @Key(key = "tp_group_collection")
    private var groupCollection: String? = builder.groupCollection

    @Key(key = "tp_group_color")
    private var groupColor: String? = builder.groupColor

    @Key(key = "tp_group_hashtag")
    private var groupHashtag: String? = builder.groupHashtag

    @Key(key = "tp_download_state")
    private var downloadState: String? = builder.downloadState

    /**
     * Nothing in this class links a fail reason to a particular download state, so both hold
     * whatever the caller set.
     */
    @Key(key = "tp_fail_reason")
    private var failReason: String? = builder.failReason

    /**
     * This is nullable, unlike CreateRingEvent's isPlay, so leaving isRetry() uncalled gives null
     * rather than 0.
     */
    @Key(key = "tp_is_retry")
    private var isRetry: Int? = builder.isRetry

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        var contentId: Int? = null
        var fromUI: String? = null
        var groupCollection: String? = null
        var groupColor: String? = null
        var groupHashtag: String? = null
        var downloadState: String? = null
        var failReason: String? = null
        var isRetry: Int? = null
        var eventOder: Int = 0
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        /**
         * All the content and grouping setters accept null and overwrite the stored value, so
         * passing null clears an earlier value. ageUser() is the only setter here that can ignore
         * a value.
         */
        fun contentId(contentId: Int?): Builder {
            this.contentId = contentId
            return this
        }

        fun fromUI(fromUI: String?): Builder {
            this.fromUI = fromUI
            return this
        }

        fun groupCollection(groupCollection: String?): Builder {
            this.groupCollection = groupCollection
            return this
        }

        fun groupColor(groupColor: String?): Builder {
            this.groupColor = groupColor
            return this
        }

        fun groupHashtag(groupHashtag: String?): Builder {
            this.groupHashtag = groupHashtag
            return this
        }

        fun downloadState(downloadState: String?): Builder {
            this.downloadState = downloadState
            return this
        }

        fun failReason(failReason: String?): Builder {
            this.failReason = failReason
            return this
        }

        fun isRetry(isRetry: Int?): Builder {
            this.isRetry = isRetry
            return this
        }

        /**
         * This uses the same AGE_NONE filter as the other events: ageUser(X) followed by
         * ageUser(AGE_NONE) still reports X.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }

        /**
         * This defaults to 0 when not called, as does eventOrder().
         */
        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * validate() sees the values as copied at this moment, so later setter calls on this
         * Builder do not change the returned event.
         */
        fun build(): DownloadCallThemeEvent {
            return DownloadCallThemeEvent(this).apply { this.validate() }
        }
    }
}

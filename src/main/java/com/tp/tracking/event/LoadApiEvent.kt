/*
 * Describes one API-call tracking record. A Builder turns an OkHttp HttpUrl into a short api name,
 * a start timestamp into elapsed wait time, and a success flag into OK or NOK. build() then passes
 * the Builder to the private constructor, which copies each value into a field tagged with its
 * report key, and the event is validated before it is returned. By default contentType is
 * DATA_SITE, eventOder and cdpSessionId are 0, and everything else is null.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

import okhttp3.HttpUrl

class LoadApiEvent private constructor(builder: Builder) : BaseEvent<LoadApiEvent.Builder>(builder) {

    /**
     * Fields are copied from the builder once, at construction, so later builder changes do not
     * reach an event that has already been built.
     */
    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType : ContentType = builder.contentType

    @Key(key = "tp_api_name")
    @Mandatory
    private val apiName: String? = builder.apiName

    @Key(key = "tp_server_path")
    @Mandatory
    private val serverPath: String? = builder.serverPath

    @Key(key = "tp_wait_time")
    private val waitime : Int? = builder.waitime

    @Key(key = "tp_api_success")
    private val loadSuccess : StatusType? = builder.loadSuccess

    @Key(key = "tp_retry")
    private val retry : StatusType? = builder.retryApi

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder:Int = builder.eventOder

    @Key(key = "tp_reconnect")
    private var reconnect : StatusType? = builder.reConnect

    @Key(key = "tp_iap_segment")
    private var userSegment : String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    /**
     * Most setters wrap their body in apply and also return this explicitly. That return exits the
     * setter itself, so either way the result is this builder.
     */
    class Builder : BaseBuilder<Builder>() {
        var apiName : String? = null
        var serverPath : String? = null
        var waitime : Int? = null
        var loadSuccess : StatusType? = null
        var retryApi: StatusType? = null
        var contentType : ContentType = ContentType.DATA_SITE
        var ageUser: AgeUser? = null
        var eventOder : Int = 0
        var reConnect: StatusType? = null
        var userSegment : String? = null
        var cdpSessionId : Long = 0

        /**
         * A non-empty apiName argument is used as given only when the URL has path segments.
         * Otherwise the name is derived from the URL, and the first matching branch wins.
         */
        fun apiName(url: HttpUrl, apiName: String? = null): Builder {
            this.apiName = with(url.pathSegments){
                when {
                    isEmpty() -> {
                        "none"
                    }
                    apiName.isNullOrEmpty() -> {
                        when {
                            // These checks use List.contains, so a path segment must equal the
                            // word exactly; a segment such as searchall does not match search.
                            contains("ringstorage") -> {
                                "downloadedfile"
                            }
                            contains("ipinfo") -> {
                                "ipinfo"
                            }
                            contains("tpcountry") -> {
                                "tpcountry"
                            }
                            contains("originstorage") -> {
                                "originstorage"
                            }
                            contains("default-home") -> {
                                "homepage"
                            }
                            contains("explore") -> {
                                "explore"
                            }
                            contains("search") -> {
                                "search"
                            }
                            contains("get-by-collection") -> {
                                "ringofcollection"
                            }
                            // From here on, the checks are substring matches on the whole URL
                            // string, so they also see the host and query. For example, cat=
                            // catches a category passed as a query parameter, so ?cat=5 yields
                            // ringofcategory.
                            url.toString().contains("get-by-cateid") || url.toString().contains("cat=") -> {
                                "ringofcategory"
                            }
                            url.toString().contains("get-by-tag") -> {
                                "ringoftag"
                            }
                            url.toString().contains("suggestions") -> {
                                "suggestion"
                            }
                            url.toString().contains("profiles") -> {
                                "profile"
                            }
                            else -> {
                                // Falls back to a path segment. For a path a/b/download/c the size
                                // is 4, so the index is 2 and the result is "download". For a path
                                // a/b it takes "b". Assumes at least two segments when "download"
                                // or "defaultrings" is present. A single-segment path of
                                // "download" takes that segment.
                                this[size - when {
                                    contains("download") || contains("defaultrings") -> {
                                        if (size > 1) 2 else 1
                                    }
                                    else -> {
                                        1
                                    }
                                }]
                            }
                        }
                    }
                    else -> {
                        apiName
                    }
                }
            }
            return this
        }

        /**
         * Takes a start time in epoch milliseconds and stores how long ago it was: a start 1500 ms
         * before now gives 1500. Null clears the wait time, and toInt() keeps only the low 32 bits
         * if the gap exceeds the Int range.
         */
        fun waitingTime(waitingTime: Long?): Builder = apply {
            this.waitime = waitingTime?.run {
                (System.currentTimeMillis() - this).toInt()
            }
            return this
        }

        /**
         * true maps to OK, false to NOK, and null leaves the field null.
         */
        fun loadApiSuccess(isSuccess : Boolean?): Builder = apply {
            this.loadSuccess = isSuccess?.run {
               if(this) StatusType.OK else StatusType.NOK
            }
            return this
        }

        fun retryApi(retryApi: StatusType?): Builder = apply {
            this.retryApi = retryApi
            return this
        }

        fun serverPath(path: String): Builder = apply {
            this.serverPath = path.replace("www.", "")
            return this
        }

        fun contentType(contentType : ContentType): Builder = apply {
            this.contentType = contentType
            return this
        }

        /**
         * AGE_NONE is ignored, which keeps the previous value (null by default); only a real age
         * range is stored.
         */
        fun ageUser(ageUser: AgeUser): Builder = apply {
            if (ageUser == AgeUser.AGE_NONE) return this
            this.ageUser = ageUser
            return this
        }

        fun eventOrder(eventOder :Int): Builder = apply{
            this.eventOder = eventOder
            return this
        }

        fun reConnect(reConnect : StatusType?): Builder = apply {
            this.reConnect = reConnect
            return this
        }

        fun segmentUser(segmentUser: String?): Builder = apply{
            userSegment = segmentUser
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder = apply{
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * validate() runs on the new event before it is returned, and the builder can be reused
         * for further events.
         */
        fun build() = LoadApiEvent(this).also { it.validate() }
    }

    companion object {
        /**
         * Equivalent to calling Builder() directly; the event constructor is private, so build()
         * is the only way to create one.
         */
        fun builder() = Builder()
    }
}

/*
 * Collects the app's analytics events and logs them to Firebase Analytics, after country-based
 * filtering and a one-second repeat guard. Setters store user attributes such as country,
 * campaign, session and segment, and most of them also push the value to a Firebase user property
 * capped at 36 characters. Each track method builds an event, either from a builder or from a
 * reused process event taken from a holder. It stamps the event with the session id and a running
 * event order, and most also add the segment and the resolved age. It then hands the event to
 * sendEvent or sendProcessEvent. Those check the stop and active lists that refreshStopFilters
 * reads from Android system properties, drop ev2_g2 repeats within a second, and only then call
 * logEvent. The short trackScreen, trackAds, trackAdEvent, trackEvent and trackHomepageDisplay
 * methods only forward to trackGoToScreen and trackAdShow with other parameter shapes.
 */
package app.tracking

import android.annotation.SuppressLint
import android.content.Context
import app.tracking.process.DownloadProcessHolder
import app.tracking.process.IapAdProcessHolder
import app.tracking.process.NotifyPermissionProcessHolder
import app.tracking.process.PlayProcessHolder
import app.tracking.process.RewardAdProcessHolder
import app.tracking.process.SearchProcessHolder
import app.tracking.process.SettingProcessHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.tp.tracking.event.AdsClickEvent
import com.tp.tracking.event.AdsEvent
import com.tp.tracking.event.AdsImpressionInfoEvent
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.AgeUser
import com.tp.tracking.event.ApplyCallThemeEvent
import com.tp.tracking.event.ArbiterLatencyEvent
import com.tp.tracking.event.ArbiterWaitFlowEvent
import com.tp.tracking.event.BaseBuilder
import com.tp.tracking.event.BaseEvent
import com.tp.tracking.event.COUNTRY_TYPE
import com.tp.tracking.event.CancelIAPEvent
import com.tp.tracking.event.ClickArtistEvent
import com.tp.tracking.event.ClickCallThemeEvent
import com.tp.tracking.event.ConfigFrom
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.DownloadCallThemeEvent
import com.tp.tracking.event.DownloadProcessEvent
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.FavoriteEvent
import com.tp.tracking.event.FirstEcpmEvent
import com.tp.tracking.event.GoToScreenEvent
import com.tp.tracking.event.IAPAdProcessEvent
import com.tp.tracking.event.InDetailEvent
import com.tp.tracking.event.LoadAdsEvent
import com.tp.tracking.event.LoadApiEvent
import com.tp.tracking.event.LoadConfigEvent
import com.tp.tracking.event.LoadConfigType
import com.tp.tracking.event.LoadCountryEvent
import com.tp.tracking.event.LoginEmailEvent
import com.tp.tracking.event.MoreAppEvent
import com.tp.tracking.event.NOTIFY_ACTION
import com.tp.tracking.event.NOTIFY_FROM
import com.tp.tracking.event.NotifyEvent
import com.tp.tracking.event.NotifyPermissionProcessEvent
import com.tp.tracking.event.OpenAppEvent
import com.tp.tracking.event.PermissionEvent
import com.tp.tracking.event.PlayProcessEvent
import com.tp.tracking.event.ProcessEvent
import com.tp.tracking.event.RequestRingtoneEvent
import com.tp.tracking.event.RewardAdProcessEvent
import com.tp.tracking.event.ScreenDurationEvent
import com.tp.tracking.event.SearchProcessEvent
import com.tp.tracking.event.SearchUnexpectedEvent
import com.tp.tracking.event.SettingProcessEvent
import com.tp.tracking.event.SettingStateType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.event.ViewRequestListEvent
import com.tp.tracking.model.TrackingIAP
import com.tp.tracking.model.TrackingNotifyPermission
import com.tp.tracking.model.TrackingReward
import com.tp.tracking.model.TrackingRing
import com.tp.tracking.model.TrackingSearch
import tracking.ConfigHolder
import tracking.TrackingLogger
import com.google.firebase.FirebaseApp
import okhttp3.HttpUrl
import javax.inject.Inject

/**
 * Built through javax.inject, and the context is used only inside init. contentType and
 * contentGroup are starting values that setContentType and setContentGroup can replace later.
 * appId and mobileId are written once, as the tp_app_id and tp_mobile_id user properties.
 */
class EventTracker @Inject constructor(
    context: Context,
    private var contentType: ContentType,
    private var contentGroup: ContentGroupType,
    private val appId: String,
    private val mobileId: String,
) {
    /**
     * Sent as the cdpSessionId of every event. It stays 0 until setSessionId is called, so events
     * sent before then carry 0.
     */
    private var sessionId: Long = 0

    /**
     * Source of each event's eventOrder field. nextEventOrder hands out 0, 1, 2 and so on for this
     * instance, so the count starts again only when a new EventTracker is built.
     */
    private var eventCounter: Int = 0

    private val supportedCountries = "US,JP,KR,TH,TW,FR,DE,BR,MX"

    /**
     * Read at the top of trackLoadAds, trackAdShow and trackReward, and through trackAdShow by
     * trackEvent, trackAds and trackAdEvent. When it is false, those methods return before
     * building an event or taking an event order.
     */
    private var trackingEnabled: Boolean = true

    /**
     * Gates only trackAdImpression. Every other ad event ignores this flag.
     */
    private var impressionTrackingEnabled: Boolean = true

    /**
     * Kept exactly as given to setCountry. isEventAllowed lowercases it for its lookups, so the
     * default OT is matched against the key ot in the country filters.
     */
    private var country: String = "OT"
    /**
     * Attached to most events as their segment; trackLoginEmail sends it as iapSegment.
     * setSegmentUser ignores empty strings, so the value stays none until a non-empty one arrives.
     */
    private var segmentUser: String? = "none"
    /**
     * Each String field from deviceId to startByNotify has a setter that stores the value and sets
     * the matching tp_ user property. None of these fields is put into an event body here.
     */
    private var deviceId: String = "none"
    private var network: String = "none"
    private var campaign: String = "none"
    private var adGroup: String = "none"
    private var city: String = "none"
    private var campaignName: String = "none"
    /**
     * Assigned in init. Every logEvent and setUserProperty call in this class goes through this
     * instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics
    private var campaignId: String = "none"
    private var region: String = "none"
    private var startByNotify: String = "none"

    /**
     * Maps an event name to the time in milliseconds of its last accepted send. Every sent event
     * writes its entry, but isNotRecentlySent compares only names with the ev2_g2 prefix.
     */
    private val lastSentTimes = HashMap<String, Long>()

    /**
     * Names blocked in every country, read from persist.analytics.stop_events. All three filters
     * are volatile and replaced as whole collections, so isEventAllowed, which reads them without
     * the lock, sees either the old collection or the new one and never a half-built one.
     */
    @Volatile
    private var stopEvents: Set<String> = emptySet()

    /**
     * Maps a lowercase country code to the events that are blocked in that country.
     */
    @Volatile
    private var stopByCountry: Map<String, Set<String>> = emptyMap()

    /**
     * Maps a lowercase country code to the events that are sent only in the listed countries. An
     * event named under any country is dropped in every other country.
     */
    @Volatile
    private var activeByCountry: Map<String, Set<String>> = emptyMap()

    init {
        // Called first so that the default Firebase app exists before
        // FirebaseAnalytics.getInstance runs on the next line.
        FirebaseApp.initializeApp(context)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Runs in the constructor, before any setAgeUser or resolveAgeUser call reaches
        // ConfigHolder.getInstance().
        ConfigHolder.init(context)
        // Both ids pass through setUserProperty, so each one is cut to 36 characters and any
        // failure is only logged.
        setUserProperty("tp_app_id", appId)
        setUserProperty("tp_mobile_id", mobileId)
        // Loads the filters once at construction. Later changes to the system properties take
        // effect only when refreshStopFilters is called again.
        refreshStopFilters()
    }

    fun enableDebug() {
        // Sets the flag on TrackingLogger itself rather than on this instance. Nothing in this
        // class turns it off again.
        TrackingLogger.isDebugEnabled = true
    }

    fun setCountry(country: String) {
        // Besides setting tp_country, the new value changes the country filter lookups in
        // isEventAllowed from the next event onward.
        this.country = country

        setUserProperty("tp_country", country)
    }

    fun setCity(city: String) {
        this.city = city

        setUserProperty("tp_city", city)
    }

    fun setRegion(region: String) {
        this.region = region

        setUserProperty("tp_region", region)
    }

    fun setSegmentUser(segmentUser: String) {
        // An empty string is ignored and the previous value is kept. No user property is set for
        // the segment.
        if (segmentUser.isNotEmpty()) {
            this.segmentUser = segmentUser
        }
    }

    fun setCampaign(campaign: String) {
        this.campaign = campaign

        setUserProperty("tp_campaign", campaign)
    }

    fun setCampaignName(campaignName: String) {
        this.campaignName = campaignName

        setUserProperty("tp_campaign_name", campaignName)
    }

    fun setCampaignId(campaignId: String) {
        this.campaignId = campaignId

        setUserProperty("tp_campaignid", campaignId)
    }

    fun setAdGroup(adGroup: String) {
        this.adGroup = adGroup

        setUserProperty("tp_adgroup", adGroup)
    }

    fun setNetwork(network: String) {
        this.network = network

        setUserProperty("tp_network", network)
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId

        setUserProperty("tp_device_id", deviceId)
    }

    fun setStartByNotify(startByNotify: String) {
        this.startByNotify = startByNotify

        setUserProperty("tp_start_by_noti", startByNotify)
    }

    fun setContentType(contentType: ContentType) {
        this.contentType = contentType
    }

    fun setContentGroup(contentGroup: ContentGroupType) {
        // contentGroup decides which group field ringInGroup fills in trackDownload, trackPlay and
        // trackFavorite. Changing it affects only events built after the call.
        this.contentGroup = contentGroup
    }

    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    fun setAgeUser(ageUser: AgeUser) {
        // Compared by AgeUser's ordering: only values at or after AGE_ZERO are stored in
        // ConfigHolder, and earlier values leave the stored age unchanged. resolveAgeUser reads
        // the stored age back for each event.
        if (ageUser >= AgeUser.AGE_ZERO) {
            ConfigHolder.getInstance().setAgeUser(ageUser)
        }
    }

    /**
     * Public, so callers can send any builder-built event under a name they choose. Such events
     * pass the same filter and repeat checks as the track methods.
     */
    fun <B : BaseBuilder<B>, E : BaseEvent<B>> sendEvent(eventName: String, event: E) {

        // Filtering runs before the repeat check, so a blocked event never touches lastSentTimes.
        if (!isEventAllowed(eventName)) return

        if (!isNotRecentlySent(eventName)) {
            TrackingLogger.debug("Invalid: duplicate send BaseEvent $eventName")

            return
        }

        // toBundle turns the event into the parameter Bundle that Firebase logs under eventName.
        firebaseAnalytics.logEvent(eventName, event.toBundle())

        // Recorded after logging, so the one-second window counts from the last event that was
        // actually sent. Repeats that were dropped do not extend the window.
        lastSentTimes[eventName] = System.currentTimeMillis()
    }

    /**
     * Same steps as sendEvent, for the process events that holders reuse. It is private, so only
     * the holder-based track methods reach it.
     */
    private fun <E : ProcessEvent> sendProcessEvent(eventName: String, event: E) {
        if (!isEventAllowed(eventName)) return

        if (!isNotRecentlySent(eventName)) {
            TrackingLogger.debug("Invalid: duplicate send ProcessEvent $eventName")

            return
        }

        firebaseAnalytics.logEvent(eventName, event.toBundle())

        lastSentTimes[eventName] = System.currentTimeMillis()
    }

    /**
     * Post-increment: returns the current count and then adds one. Each track method takes its
     * number while building the event, before filtering, the repeat check or validation. A dropped
     * event therefore still uses up its number, and the sent sequence can have gaps such as 4, 5,
     * 7.
     */
    private fun nextEventOrder(): Int = eventCounter++

    fun setUserProperty(name: String, value: String) {
        // Any exception is logged and swallowed, so a failing user property never breaks the
        // setter that called it. That setter's field has already been updated by then.
        try {
            var finalValue = value

            // Firebase Analytics allows user property values of at most 36 characters, so longer
            // values are cut rather than sent whole. A 40-character campaign name keeps its first
            // 36 characters.
            if (value.length > 36) {
                TrackingLogger.debug("EventTrackingManager ⚠️ [LIMIT EXCEEDED] UserProperty '$name' có giá trị vượt quá 36 ký tự ('$value'). Đã tự động cắt ngắn!")

                finalValue = value.take(36)
            }

            firebaseAnalytics.setUserProperty(name, finalValue)

            TrackingLogger.info("EventTrackingManager ---> Set customUserProperties name: $name - value: $finalValue")

        } catch (e: Exception) {
            TrackingLogger.error(
                "EventTrackingManager ---> Set customUserProperties error: ${e.message}",
                e
            )
        }
    }

    // Events starting with "ev2_g2" are dropped when the same event was sent less than a second ago.
    private fun isNotRecentlySent(eventName: String): Boolean {
        TrackingLogger.debug("validateSendEvent: $eventName")

        // Only names with the ev2_g2 prefix are rate-limited. In this class those are ev2_g2_down,
        // ev2_g2_play, ev2_g2_setting, ev2_g2_favorite and ev2_g2_in_detail, and every other name
        // passes at once.
        if (!eventName.startsWith("ev2_g2")) return true

        // First time a name is seen: its time is stored and the event passes. The sender then
        // overwrites that entry with the send time.
        if (lastSentTimes[eventName] == null) {
            lastSentTimes[eventName] = System.currentTimeMillis()

            return true
        }

        // More than 1000 ms must have passed. If the last send was at 10000, a repeat at 10800 is
        // dropped, a repeat at exactly 11000 is also dropped, and one at 11001 is sent. Each name
        // has its own entry, so a play right after a download is still sent.
        return System.currentTimeMillis() - lastSentTimes[eventName]!! > 1000L
    }

    fun refreshStopFilters() {
        // Locks on the tracker so that two refreshes don't interleave their writes. isEventAllowed
        // does not take this lock.
        synchronized(this) {
            // Any exception, such as a failed reflective call, is logged here. Filters already
            // assigned in this pass keep their new value, and the rest keep the old one.
            try {
                // A null result becomes the empty string, which leads to an empty filter.
                val globalList =
                    systemProperty("persist.analytics.stop_events")
                        ?: ""

                // The value is split on commas and each name is trimmed, so " a , b " gives {a,
                // b}. The takeIf keeps an empty string from becoming a set that holds one empty
                // name.
                stopEvents = globalList.takeIf { it.isNotEmpty() }?.split(",")
                    ?.map { it.trim() }
                    ?.toSet()
                    ?: emptySet()

                val stopCountryList =
                    systemProperty("persist.analytics.stop_by_country")
                        ?: ""

                // Uses the same country:events format as the active list, parsed by
                // parseCountryFilter.
                stopByCountry = parseCountryFilter(stopCountryList)

                val activeCountryList =
                    systemProperty("persist.analytics.active_by_country")
                        ?: ""

                activeByCountry = parseCountryFilter(activeCountryList)

                TrackingLogger.debug("EventTrackingManager ---> [CACHE REFRESHED] Đã cập nhật cấu hình bộ lọc tracking vào RAM Cache thành công.")

            } catch (e: Exception) {
                TrackingLogger.error(
                    "EventTrackingManager --->Lỗi khi đồng bộ cấu hình tracking từ System Properties vào RAM: ${e.message}",
                    e
                )
            }
        }
    }

    // persist.* properties are kept by Android, not in Java's System properties; only the hidden
    // android.os.SystemProperties reads them, so it is called through reflection.
    @SuppressLint("PrivateApi")
    private fun systemProperty(key: String): String? =
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as? String

    // Parses "country:event1,event2;country2:event3" into a map keyed by lowercase country code.
    fun parseCountryFilter(raw: String): Map<String, Set<String>> {
        // An empty string has no entries, so it gives an empty map.
        if (raw.isEmpty()) return emptyMap()

        val map = mutableMapOf<String, MutableSet<String>>()

        // Entries are separated by semicolons. For "us:ev2_g2_play, ev2_g2_down; jp:ev2_g1_reward"
        // the result is us → {ev2_g2_play, ev2_g2_down} and jp → {ev2_g1_reward}.
        raw.split(";")
            .forEach {

                val parts = it.split(":")

                // An entry must split into exactly two parts around a colon. Both "us" and
                // "us:a:b" add nothing.
                if (parts.size == 2) {

                    // Country keys are lowercased so that "US" and "us" land on the same key,
                    // matching the lowercase lookup in isEventAllowed.
                    val cc = parts[0].trim()
                        .lowercase()

                    // Event names are trimmed and empty ones are dropped, so " a,,b " gives [a,
                    // b].
                    val events = parts[1].trim()
                        .split(",")
                        .map { e -> e.trim() }
                        .filter { e -> e.isNotEmpty() }

                    // An entry with no country or no events is ignored. A repeated country merges
                    // its lists, so "us:a;US:b" gives us → {a, b}.
                    if (cc.isNotEmpty() && events.isNotEmpty()) {
                        map.getOrPut(cc) { mutableSetOf() }
                            .addAll(events)
                    }
                }
            }
        return map
    }

    private fun isEventAllowed(eventName: String): Boolean {

        // getUpperCountry uppercases the country and this line lowercases it again, so the lookup
        // key is the lowercase code, e.g. "Us" becomes "us".
        val currentCc = getUpperCountry().lowercase()

        // The global stop list wins over everything, including an active entry for the current
        // country.
        if (stopEvents.contains(eventName)) {
            TrackingLogger.debug("EventTrackingManager ---> [BLOCKED] Event '$eventName' trùng với danh sách stop record toàn cục.")

            return false
        }

        // The country-level stop is checked next. It blocks the event even when the same country
        // also lists it as active.
        val stopEventsList = stopByCountry[currentCc]

        if (stopEventsList != null && stopEventsList.contains(eventName)) {
            TrackingLogger.debug(" EventTrackingManager ---> [BLOCKED] Event '$eventName' bị tạm dừng ghi nhận tại quốc gia: $currentCc.")

            return false
        }

        // An event named in no active list is allowed in every country. Once any country lists it,
        // the lists act as a whitelist: with "us:ev2_g3_search", a US user sends the event and a
        // JP user does not.
        val isActiveElsewhere = activeByCountry.values.any { it.contains(eventName) }

        if (!isActiveElsewhere) {
            return true
        }

        val activeEventsList = activeByCountry[currentCc]

        if (activeEventsList != null && activeEventsList.contains(eventName)) {

            return true
        } else {
            TrackingLogger.debug("EventTrackingManager ---> [BLOCKED] Event '$eventName' đang active ở khu vực khác, không thuộc quốc gia: $currentCc.")

            return false
        }
    }

    fun trackLoadApi(
        eventName: String,
        url: HttpUrl,
        isSuccess: Boolean?,
        waitTime: Long?,
        retry: StatusType? = null,
        reconnect: StatusType? = null,
        apiName: String? = null,
    ) {
        // Here the caller chooses the event name, unlike the other track methods. The url supplies
        // the server host and, together with apiName, the API name. trackingEnabled is not
        // checked.
        val event = LoadApiEvent.builder()
            .contentType(contentType)
            .ageUser(resolveAgeUser())
            .apiName(url, apiName)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .serverPath(url.host)
            .loadApiSuccess(isSuccess)
            .waitingTime(waitTime)
            .retryApi(retry)
            .reConnect(reconnect)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent(eventName, event)
    }

    fun trackLoadAds(
        adUnit: String,
        contentType: ContentType,
        adType: AdsType,
        status: StatusType,
        retryCount: Int? = null,
        requestAd: StatusType? = null,
        waiTime: Int? = null,
        adsPosition: String? = null,
        timeLoadNative: Int? = null,
        orderLoadNative: Int? = null,
        adsPlatform: String? = null,
        adsNetwork: String? = null,
    ) {
        if (!trackingEnabled) return

        // The contentType parameter shadows the field, so this event carries the caller's content
        // type, not the one set through setContentType.
        val builder = LoadAdsEvent.builder()
            .adsUnit(adUnit)
            .adsPlatform(adsPlatform)
            .adsNetwork(adsNetwork)
            .segmentUser(segmentUser)
            .contentType(contentType)
            .adsType(adType)
            .status(status)
            .cdpSessionId(sessionId)
            .retryCount(retryCount)
            .waiTime(waiTime)
            .adsPosition(adsPosition)
            .timeLoadNative(timeLoadNative)
            .orderLoadNative(orderLoadNative)
            .ageUser(resolveAgeUser())
            .eventOrder(nextEventOrder())

        // requestAd is added only when it is given; otherwise that builder field is left
        // untouched.
        if (requestAd != null) {
            builder.requestAd(requestAd)
        }

        sendEvent("ev2_g1_ads_load", builder.build())
    }

    fun trackDownload(
        ringtone: TrackingRing,
        downloadStateType: DownloadStateType,
    ) {
        // A ring with an empty id returns before a holder is taken or an event order is used.
        if (!ringtone.hasRingId()) {
            return
        }

        // The holder supplies an event object that is reused between calls. The finally block
        // below clears it on every exit, including the validation return and any exception.
        val holder = DownloadProcessHolder.createInstance()
        try {
            val event = holder?.getEvent() as DownloadProcessEvent

            // An id that is null or not a plain integer becomes 9999: "42" gives 42, while "abc"
            // and " 42" give 9999. A missing fromUI becomes UIType.NONE's value.
            event.contentType(contentType)
                .template(ringtone.template)
                .ageUser(resolveAgeUser())
                .id(parseIntOrDefault(ringtone.id, 9999))
                .homeType(ringtone.hometype)
                .userSegment(segmentUser)
                .abTest(ringtone.abTest)
                .cdpSessionId(sessionId)
                .hashtagName(ringtone.hashTagName)
                .entryPoint(ringtone.entryPoint)
                .inApp(ringtone.inApp)
                .storage(ringtone.storage)
                .fromUI(ringtone.fromUI ?: UIType.NONE.value)
                .retryDown(ringtone.retryDown)
                .waitingTime(ringtone.waitingTimeDown)
                .isVip(ringtone.isVip)
                .eventOrder(nextEventOrder())

            // Validation runs on the filled event before the group and the download state are
            // added. On failure nothing is sent, but an event order has already been used.
            if (!event.validateRing()) {
                TrackingLogger.debug("Invalid download home type")

                return
            }

            // ringInGroup goes into exactly one group field, chosen by contentGroup. With HASHTAG
            // and a ringInGroup of "summer", only groupHashtag is set. A null ringInGroup sets no
            // group.
            ringtone
                .ringInGroup
                ?.let {
                    when (contentGroup) {
                        ContentGroupType.CATEGORY -> {
                            event.groupCategory(it)
                        }

                        ContentGroupType.COLLECTION -> {
                            event.groupCollection(it)
                        }

                        ContentGroupType.HASHTAG -> {
                            event.groupHashtag(it)
                        }

                        ContentGroupType.MOOD -> {
                            event.groupMood(it)
                        }

                        ContentGroupType.ARTIST -> {
                            event.groupArtist(it)
                        }
                    }
                }

            // The download state is set only after validation, as the last field. Under the ev2_g2
            // name, a second download within a second of the last one sent is dropped.
            event.downloadState(downloadStateType)

            sendProcessEvent("ev2_g2_down", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackPlay(
        ringtone: TrackingRing,
        onBackground: StatusType? = null,
        playAction: String? = null,
        tagType: String? = null,
    ) {
        if (!ringtone.hasRingId()) {
            return
        }

        val holder = PlayProcessHolder.createInstance()
        try {
            val event = holder?.getEvent() as PlayProcessEvent

            event.contentType(contentType)
                .template(ringtone.template)
                .ageUser(resolveAgeUser())
                .id(parseIntOrDefault(ringtone.id, 9999))
                .retryPlay(ringtone.retryPlay)
                .storage(ringtone.storage)
                .userSegment(segmentUser)
                .hashtagName(ringtone.hashTagName)
                .homeType(ringtone.hometype)
                .cdpSessionId(sessionId)
                .abTest(ringtone.abTest)
                .tagType(tagType)
                .inDetail(ringtone.inDetail)
                .fromUI(ringtone.fromUI ?: UIType.NONE.value)
                .isVip(ringtone.isVip)
                .supportMp4(ringtone.supportMp4)
                .entryPoint(ringtone.entryPoint)
                .inApp(ringtone.inApp)
                .playType(ringtone.playType)
                .eventOrder(nextEventOrder())

            // pageIndex is filled only when inDetail is NOK. For any other value, null included,
            // it is left unset.
            if (ringtone.inDetail == StatusType.NOK) {
                event.pageIndex(ringtone.pageindex)
            }

            // Same group rule as in trackDownload: contentGroup decides which single field
            // receives ringInGroup.
            ringtone.ringInGroup?.let {
                when (contentGroup) {
                    ContentGroupType.CATEGORY -> {
                        event.groupCategory(it)
                    }

                    ContentGroupType.COLLECTION -> {
                        event.groupCollection(it)
                    }

                    ContentGroupType.HASHTAG -> {
                        event.groupHashtag(it)
                    }

                    ContentGroupType.MOOD -> {
                        event.groupMood(it)
                    }

                    ContentGroupType.ARTIST -> {
                        event.groupArtist(it)
                    }
                }
            }

            // Play validation runs only when playState is null. A ring with any playState skips it
            // and goes straight to updateTrackingRing.
            if (ringtone.playState == null) {
                if (!event.validateRingPLay(ringtone)) {
                    TrackingLogger.debug("Invalid play time or duration or ring id or home type")

                    return
                }
            }

            event.updateTrackingRing(ringtone)

            sendProcessEvent("ev2_g2_play", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackSearch(
        search: TrackingSearch,
        exactly: StatusType?,
    ) {
        // Search events use the ev2_g3 prefix, so no repeat guard applies, and trackingEnabled is
        // not checked.
        val holder = SearchProcessHolder.createInstance()
        try {
            val event = holder?.getEvent() as SearchProcessEvent

            event.contentType(contentType)
                .userSegment(segmentUser)
                .cdpSessionId(sessionId)
                .ageUser(resolveAgeUser())
                .keyword(search.keyword)
                .searchFrom(search.searchFrom)
                .searchType(search.searchType)
                .waitingTime(search.searchTime)
                .itemPosition(search.itemPosition)
                .totalItems(search.totalItems)
                .eventOrder(nextEventOrder())

            // searchExactly is set only when the caller knows it, and is left untouched otherwise.
            if (exactly != null) {
                event.searchExactly(exactly)
            }

            sendProcessEvent("ev2_g3_search", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackAdShow(
        adType: AdsType,
        ad_unit_id: String,
        isLoadAd: StatusType,
        showStatusAds: StatusType,
        codeStatus: Int? = null,
        adPosition: String? = null,
        adIndex: Int? = null,
        firstShow: StatusType? = null,
        requestAd: StatusType? = null,
        timeShowInter: Int? = null,
        adsPlatform: String? = null,
        adsNetwork: String? = null,
    ) {
        if (!trackingEnabled) return

        // isLoadAd is the load status and showStatusAds is the show status. trackEvent, trackAds
        // and trackAdEvent pass their adLoaded and adShow into these two slots in that order.
        val builder = AdsEvent.builder()
            .ageUser(resolveAgeUser())
            .adsType(adType)
            .adsNetwork(adsNetwork)
            .adsPlatform(adsPlatform)
            .codeStatus(codeStatus)
            .adsUnit(ad_unit_id)
            .loadAd(isLoadAd)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .showAds(showStatusAds)
            .firstShow(firstShow)
            .adPosition(adPosition)
            .adIndex(adIndex)
            .timeShowInter(timeShowInter)
            .eventOrder(nextEventOrder())

        // requestAd is added only when it is given, as in trackLoadAds.
        if (requestAd != null) {
            builder.requestAd(requestAd)
        }


        val event = builder.build()

        sendEvent("ev2_g1_ads_show", event)
    }

    /**
     * An ad slot's show event by the earlier app version's names: [uiType] is the slot's position.
     * The show event has no click field, so [adClicked] is not sent.
     */
    fun trackEvent(adType: AdsType, adId: String, adShow: StatusType, adLoaded: StatusType, uiType: UIType, adClicked: StatusType) =
        trackAdShow(adType, adId, adLoaded, adShow, adPosition = uiType.value)

    fun trackReward(
        adType: AdsType,
        reward: TrackingReward?,
        isLoaded: StatusType? = null,
        isShow: StatusType? = null,
        codeStatus: Int? = null,
        requestAd: StatusType? = null,
        rewardTime: Int? = null,
    ) {
        if (!trackingEnabled) return

        val holder = RewardAdProcessHolder.createInstance()
        try {
            val event = holder?.getEvent() as RewardAdProcessEvent

            // An invalid reward ends the call before an event order is taken. The finally block
            // still clears the holder.
            if (!event.validateRewardTracking(reward)) return

            // The content type is always ADS here, whatever setContentType last stored.
            event.ageUser(resolveAgeUser())
                .adUnitId(reward!!.adUnit!!)
                .userSegment(segmentUser)
                .cdpSessionId(sessionId)
                .contentType(ContentType.ADS)
                .adsType(adType)
                .inPopup(reward.inPopup!!)
                .approveReward(reward.approve)
                .loadReward(isLoaded)
                .showReward(isShow)
                .status(reward.status)
                .codeStatus(codeStatus)
                .adPosition(reward.adPosition)
                .requestAd(requestAd)
                .rewardTime(rewardTime)
                .unlockCol(reward.unlock)
                .eventOrder(nextEventOrder())

            sendProcessEvent("ev2_g1_reward", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackIap(
        trackingIAP: TrackingIAP,
        idRingtone: Int? = null,
    ) {
        // Same holder pattern as the other process events. No trackingEnabled check or validation
        // happens before sending.
        val holder = IapAdProcessHolder.createInstance()
        try {
            val event = holder?.getEvent() as IAPAdProcessEvent

            event.ageUser(resolveAgeUser())
                .abTest(trackingIAP.abTest)
                .iapPosition(trackingIAP.iapPosition)
                .iapScreen(trackingIAP.iapScreen)
                .screenDuration(trackingIAP.screenDuration)
                .userTier(trackingIAP.userTier)
                .trialState(trackingIAP.trialState)
                .abTest2(trackingIAP.abTest2)
                .abTest3(trackingIAP.abTest3)
                .abTest4(trackingIAP.abTest4)
                .userSegment(segmentUser)
                .cdpSessionId(sessionId)
                .packType(trackingIAP.packType)
                .registerStatus(trackingIAP.registerStatus)
                .buyStatus(trackingIAP.buyStatus)
                .id(idRingtone)
                .errorCode(trackingIAP.errorCode)
                .eventOrder(nextEventOrder())

            sendProcessEvent("ev2_g4_iap", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackCancelIap(trackingIAP: TrackingIAP) {

        // cancelStatus and cancelType must be non-null on trackingIAP. Otherwise !! throws a
        // NullPointerException before anything is sent.
        val event = CancelIAPEvent.builder()
            .ageUser(resolveAgeUser())
            .cancelIAP(trackingIAP.cancelStatus!!)
            .segmentUser(segmentUser)
            .cdpSessionId(sessionId)
            .packTypeIAP(trackingIAP.cancelType!!)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g4_cancel_iap", event)
    }

    fun trackFavorite(
        ringtone: TrackingRing,
        hashCode: Int,
        favoriteStatus: StatusType,
        fromUI: String,
        artist: String? = null,
    ) {
        // Built from a builder, with no empty-id check. A null, empty or non-numeric id is
        // therefore sent as 9999. Under the ev2_g2 name, a favourite followed by an unfavourite
        // within a second sends only the first.
        val favoriteEventBuilder = FavoriteEvent.builder()
            .contentType(contentType)
            .ageUser(resolveAgeUser())
            .ringId(parseIntOrDefault(ringtone.id, 9999))
            .cdpSessionId(sessionId)
            .hashtagName(ringtone.hashTagName)
            .groupArtist(artist)
            .entryPoint(ringtone.entryPoint)
            .inApp(ringtone.inApp)
            .segmentUser(segmentUser)
            .isVip(ringtone.isVip)
            .favoriteStatus(favoriteStatus)
            .fromUI(fromUI)
            .eventOrder(nextEventOrder())

        // Only CATEGORY, COLLECTION and ARTIST fill a group field; other content groups leave
        // ringInGroup out. With ARTIST, groupArtist is called again after the artist argument, so
        // ringInGroup is the value handed in last.
        ringtone.ringInGroup?.let { group ->
            when (contentGroup) {
                ContentGroupType.CATEGORY -> favoriteEventBuilder.groupCategory(group)
                ContentGroupType.COLLECTION -> favoriteEventBuilder.groupCollection(group)
                ContentGroupType.ARTIST -> favoriteEventBuilder.groupArtist(group)
                else -> {}
            }
        }

        val event = favoriteEventBuilder.build()
        sendEvent("ev2_g2_favorite", event)
    }

    fun trackSetting(
        ringtone: TrackingRing,
        settingStateType: SettingStateType,
    ) {
        // An empty ring id returns before any holder or event order is used.
        if (!ringtone.hasRingId()) {
            return
        }

        val holder = SettingProcessHolder.createInstance()
        try {
            val event = holder?.getEvent() as SettingProcessEvent

            event.contentType(contentType)
                .template(ringtone.template)
                .homeType(ringtone.hometype)
                .ageUser(resolveAgeUser())
                .cdpSessionId(sessionId)
                .id(parseIntOrDefault(ringtone.id, 9999))
                .userSegment(segmentUser)
                .hashtagName(ringtone.hashTagName)
                .entryPoint(ringtone.entryPoint)
                .inApp(ringtone.inApp)
                .moodName(ringtone.moodName)
                .adState(ringtone.adState)
                .fromUI(ringtone.fromUI)
                .isVip(ringtone.isVip)
                .eventOrder(nextEventOrder())

            // A failed check returns before the set type and the setting state are added, and the
            // finally block still clears the holder.
            if (!event.validateRing()) {
                TrackingLogger.debug("Invalid setting home type")

                return
            }

            event.setType(ringtone.setRingType)
            event.settingState(settingStateType)

            sendProcessEvent("ev2_g2_setting", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackGoToScreen(
        screenName: String,
        groupCategory: String? = null,
        groupCollection: String? = null,
        abTest: Int? = null,
        hashTagName: String? = null,
        groupColor: String? = null,
        groupMood: String? = null,
        groupHashtag: String? = null,
        groupArtist: String? = null,
    ) {
        // Every group argument is optional and passed through as given. The trackScreen overloads
        // fill only collection, hashtag and mood.
        val event = GoToScreenEvent.builder()
            .ageUser(resolveAgeUser())
            .screenName(screenName)
            .abTest(abTest)
            .hashtagName(hashTagName)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .groupCategory(groupCategory)
            .groupCollection(groupCollection)
            .groupMood(groupMood)
            .groupColor(groupColor)
            .groupHashtag(groupHashtag)
            .groupArtist(groupArtist)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_gotoscreen", event)
    }

    fun trackLoadConfig(
        configFrom: ConfigFrom,
        isLoadDone: Boolean,
        loadTime: Long,
    ) {
        // The Boolean becomes LoadConfigType.DONE for true and FAIL for false.
        val event = LoadConfigEvent.builder()
            .ageUser(resolveAgeUser())
            .configFrom(configFrom)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .loadConfigStatus(if (isLoadDone) LoadConfigType.DONE else LoadConfigType.FAIL)
            .waitingTime(loadTime)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g5_loadconfig", event)
    }

    fun trackViewCallTheme(
        contentId: Int?,
        triggerType: String?,
        fromUI: String?,
        groupCollection: String? = null,
        groupColor: String? = null,
        waitTime: Int = 0,
        groupHashtag: String? = null,
    ) {
        // Built with ClickCallThemeEvent but sent as ev2_g4_view_calltheme. waitTime defaults to 0
        // rather than null.
        val event = ClickCallThemeEvent.builder()
            .contentId(contentId)
            .triggerType(triggerType)
            .fromUI(fromUI)
            .groupCollection(groupCollection)
            .groupColor(groupColor)
            .groupHashtag(groupHashtag)
            .waitTime(waitTime)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g4_view_calltheme", event)
    }

    fun trackLoadCountry(
        countryType: COUNTRY_TYPE,
        statusType: StatusType,
        waitTime: Long?,
    ) {
        // waitTime may be null and is handed to the builder as it is.
        val event = LoadCountryEvent.builder()
            .ageUser(resolveAgeUser())
            .countryType(countryType)
            .loadStatus(statusType)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .waitingTime(waitTime)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g6_loadcountry", event)
    }

    fun trackAdImpression(
        adsType: AdsType,
        adsPosition: String?,
        impressionRevenue: Double,
        precision: Double,
        adsUnitId: String,
        adSourceName: String,
        adSourceInstanceName: String,
        showCount: Int
    ) {
        // This event is gated by impressionTrackingEnabled instead of trackingEnabled, and it
        // carries no age field.
        if (!impressionTrackingEnabled) {
            return
        }

        val event = AdsImpressionInfoEvent.builder()
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .adsType(adsType)
            .impressionRevenue(impressionRevenue)
            .precision(precision)
            .adsPosition(adsPosition)
            .adsUnitId(adsUnitId)
            .adsSourceName(adSourceName)
            .adsSourceInstanceName(adSourceInstanceName)
            .showCountAds(showCount)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g10_ad_impression_info", event)
    }

    fun trackAdClick(
        adUnit: String,
        adType: String,
        adPosition: String,
        adsPlatform: String? = null,
        adsNetwork: String? = null,
    ) {
        // adType is a plain string here rather than AdsType. trackingEnabled is not checked for
        // clicks.
        val event = AdsClickEvent.builder()
            .ageUser(resolveAgeUser())
            .adUnit(adUnit)
            .adsPlatform(adsPlatform)
            .adsNetwork(adsNetwork)
            .adType(adType)
            .adPosition(adPosition)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g1_ads_click", event)
    }

    fun trackPermission(
        permissionType: String?,
        status: Int?,
    ) {
        val event = PermissionEvent.builder()
            .permissionType(permissionType)
            .status(status)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_permission", event)
    }

    fun trackOpenApp(
        openTime: Int,
        loadHomeDone: StatusType,
        waitTime: Long?,
    ) {
        val event = OpenAppEvent.builder()
            .openTime(openTime)
            .loadHomeDone(loadHomeDone)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .waitingTime(waitTime)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_openapp", event)
    }

    fun trackNotifyPermission(notifyPermission: TrackingNotifyPermission) {
        val holder = NotifyPermissionProcessHolder.createInstance()
        try {
            // Same holder pattern: the event is reused and then cleared in the finally block,
            // whatever happens while filling or sending it.
            val event = holder?.getEvent() as NotifyPermissionProcessEvent

            event.ageUser(resolveAgeUser())
                .userSegment(segmentUser)
                .cdpSessionId(sessionId)
                .openTime(notifyPermission.open_time)
                .position(notifyPermission.position)
                .popupExplain(notifyPermission.popup_explain)
                .bySystem(notifyPermission.by_system)
                .abTest(notifyPermission.abTest)
                .status(notifyPermission.status)
                .eventOrder(nextEventOrder())

            sendProcessEvent("ev2_g7_notify_request_permission", event)
        } finally {
            holder?.clearEvent()
        }
    }

    fun trackRequestRingtone(
        fromUI: String?,
        sendRequest: Int?,
        notificationPopup: Int?,
        emailPopup: Int?,
        requestStatus: Int?,
    ) {
        val event = RequestRingtoneEvent.builder()
            .fromUI(fromUI)
            .sendRequest(sendRequest)
            .notificationPopup(notificationPopup)
            .emailPopup(emailPopup)
            .requestStatus(requestStatus)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g4_request_ringtone", event)
    }

    fun trackApplyCallTheme(
        fromUI: String?,
        groupCollection: String? = null,
        groupColor: String? = null,
        contentId: Int?,
        applyState: String,
        adState: String? = null,
        groupHashtag: String? = null,
    ) {
        val event = ApplyCallThemeEvent.builder()
            .contentId(contentId)
            .fromUI(fromUI)
            .groupCollection(groupCollection)
            .groupColor(groupColor)
            .groupHashtag(groupHashtag)
            .applyState(applyState)
            .adState(adState)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g4_apply_calltheme", event)
    }

    fun trackScreenDuration(
        screenName: String,
        screenTime: Int,
    ) {
        val event = ScreenDurationEvent.builder()
            .ageUser(resolveAgeUser())
            .screenName(screenName)
            .screenTime(screenTime)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_screen_duration", event)
    }

    fun trackInDetail(
        swipeCount: Int,
        durationDetail: Int,
        fromUI: String?,
        groupCollection: String?,
        groupCategory: String?,
        groupMood: String?,
        groupArtist: String?,
    ) {
        val event = InDetailEvent.builder()
            .ageUser(resolveAgeUser())
            .swipeCount(swipeCount)
            .durationDetail(durationDetail)
            .fromUI(fromUI)
            .groupCollection(groupCollection)
            .groupCategory(groupCategory)
            .groupMood(groupMood)
            .groupArtist(groupArtist)
            .segmentUser(segmentUser)
            .cdpSessionId(sessionId)
            .eventOrder(nextEventOrder())
            .build()

        // Under the ev2_g2 name, this event shares the one-second repeat guard with the other
        // ev2_g2 events.
        sendEvent("ev2_g2_in_detail", event)
    }

    fun trackClickArtist(
        artistId: Int,
        artistName: String,
        artistPosition: Int,
        artistCount: Int,
        keyword: String,
        selectFrom: String,
    ) {
        val event = ClickArtistEvent.builder()
            .contentType(contentType)
            .artistId(artistId)
            .artistName(artistName)
            .artistPosition(artistPosition)
            .artistCount(artistCount)
            .keyword(keyword)
            .selectFrom(selectFrom)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g3_click_artist", event)
    }

    fun trackSearchUnexpected(
        keyword: String,
        searchType: String,
    ) {
        val event = SearchUnexpectedEvent.builder()
            .contentType(contentType)
            .ageUser(resolveAgeUser())
            .keyword(keyword)
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .searchType(searchType)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g3_search_unexpect", event)
    }

    fun trackMoreApp(
        display: String,
        showStatus: StatusType,
        clickApp: String,
    ) {
        val event = MoreAppEvent.builder()
            .clickApp(clickApp)
            .display(display)
            .showStatus(showStatus)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_more_app", event)
    }

    fun trackNotify(
        ntfFrom: NOTIFY_FROM,
        action: NOTIFY_ACTION,
        ntfType: String,
        ntfMessage: String? = null,
    ) {
        val event = NotifyEvent.builder()
            .ageUser(resolveAgeUser())
            .notifyType(ntfType)
            .segmentUser(segmentUser)
            .cdpSessionId(sessionId)
            .notifyFrom(ntfFrom)
            .notifyAction(action)
            .ntMessage(ntfMessage)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g7_notify", event)
    }

    fun trackLoginEmail(
        loginStatus: StatusType?,
        loginFrom: String?,
        clickBanner: StatusType?,
    ) {
        // segmentUser is sent in the iapSegment field here rather than as segmentUser.
        val event = LoginEmailEvent.builder()
            .cdpSessionId(sessionId)
            .ageUser(resolveAgeUser())
            .loginStatus(loginStatus)
            .loginFrom(loginFrom)
            .clickBanner(clickBanner)
            .iapSegment(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_email_login", event)
    }

    /**
     * An account deletion's outcome and whether the account was VIP. No file names this event;
     * it is sent in the account group beside ev2_g8_email_login.
     */
    fun trackDeleteAccount(status: StatusType, accountVip: StatusType) {
        val event = com.tp.tracking.event.DeleteAccountEvent.builder()
            .status(status)
            .accountVip(accountVip)
            .ageUser(resolveAgeUser())
            .segmentUser(segmentUser)
            .cdpSessionId(sessionId)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g8_delete_account", event)
    }

    fun trackArbiterWaitFlow(
        format: String,
        isTimeOut: Int,
        waitTime: Long,
        hasAdmob: Int,
        hasCloudX: Int,
    ) {

        // The timeout flag and the two presence flags are plain Ints, passed through unchanged.
        val event = ArbiterWaitFlowEvent.builder()
            .format(format)
            .isTimeout(isTimeOut)
            .waitTime(waitTime)
            .hasAdmob(hasAdmob)
            .hasCloudX(hasCloudX)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g1_arbiter_wait_flow", event)
    }

    fun trackArbiterLatency(
        format: String,
        duration: Long,
        adsWinner: String,
        status: String?,
    ) {

        // status may be null; format, duration and adsWinner are required.
        val event = ArbiterLatencyEvent.builder()
            .format(format)
            .durationArbiter(duration)
            .adsWinner(adsWinner)
            .status(status)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g1_arbiter_latency", event)
    }

    fun trackFirstEcpm(
        firstEcpm: Double,
        adsType: String,
    ) {

        // Carries no age field, only the session, the segment, the ad type and the value.
        val event = FirstEcpmEvent.builder()
            .cdpSessionId(sessionId)
            .adsType(adsType)
            .segmentUser(segmentUser)
            .firstEcpm(firstEcpm)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g10_first_ecpm", event)
    }

    fun trackViewRequestList(
        fromUI: String?,
        processingCount: Int?,
        finishedCount: Int?,
        cancelCount: Int?,
    ) {
        val event = ViewRequestListEvent.builder()
            .fromUI(fromUI)
            .processingCount(processingCount)
            .finishedCount(finishedCount)
            .cancelCount(cancelCount)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g4_view_request_list", event)
    }

    fun trackDownloadCallTheme(
        fromUI: String?,
        groupCollection: String? = null,
        groupColor: String? = null,
        contentId: Int?,
        downloadState: String,
        failReason: String,
        isRetry: Int,
        groupHashtag: String? = null,
    ) {
        // failReason and isRetry are required even for a successful download state.
        val event = DownloadCallThemeEvent.builder()
            .contentId(contentId)
            .fromUI(fromUI)
            .groupCollection(groupCollection)
            .groupColor(groupColor)
            .groupHashtag(groupHashtag)
            .downloadState(downloadState)
            .failReason(failReason)
            .isRetry(isRetry)
            .ageUser(resolveAgeUser())
            .cdpSessionId(sessionId)
            .segmentUser(segmentUser)
            .eventOrder(nextEventOrder())
            .build()

        sendEvent("ev2_g4_download_calltheme", event)
    }

    // Unknown or unset ages are reported as AGE_ZERO; any value above AGE_3544 is AGE_45.
    private fun resolveAgeUser(): AgeUser {
        // Read from ConfigHolder for each event, so an age stored through setAgeUser shows up on
        // the next event built.
        val age = ConfigHolder.getInstance().getAgeUser()
        if (age == null || age == AgeUser.AGE_NONE.value) {
            return AgeUser.AGE_ZERO
        }
        // The stored value is matched against each constant's value. For example, the value of
        // AGE_2534 maps back to AGE_2534.
        return when (age) {
            AgeUser.AGE_ZERO.value -> AgeUser.AGE_ZERO
            AgeUser.AGE_18.value -> AgeUser.AGE_18
            AgeUser.AGE_1824.value -> AgeUser.AGE_1824
            AgeUser.AGE_2534.value -> AgeUser.AGE_2534
            AgeUser.AGE_3544.value -> AgeUser.AGE_3544
            else -> AgeUser.AGE_45
        }
    }

    /**
     * Used only for the filter lookup, which lowercases the result again.
     */
    private fun getUpperCountry(): String = country.uppercase()

    private fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
        return try {
            // String.toInt does not trim, so " 7" falls into the catch just like "x". A null value
            // returns the default without throwing.
            value?.toInt() ?: defaultValue
        } catch (e: NumberFormatException) {
            defaultValue
        }
    }

    private fun TrackingRing.hasRingId(): Boolean {
        // Guards trackDownload, trackPlay and trackSetting: an empty id means no event is built
        // for the ring.
        return id!!.isNotEmpty()
    }

    companion object

    /** The go-to-screen event of a screen that shows one collection, hashtag or mood. */
    fun trackScreen(
        screenName: String,
        collection_tag: String? = null,
        hashTagId: String? = null,
        moodId: String? = null,
    ) = trackGoToScreen(screenName, groupCollection = collection_tag, groupHashtag = hashTagId, groupMood = moodId)

    // ---- the earlier app version's names (its EventTrackingManager is this class) ----

    /** The go-to-screen event of [screenName]. */
    fun trackScreen(screenName: com.tp.tracking.event.ScreenName) = trackScreen(screenName.value)

    /**
     * An ad slot's show event: [uiType] is the slot's position, [statusType] whether the ad was
     * requested.
     */
    fun trackAds(
        adType: AdsType,
        adId: String,
        adShow: StatusType,
        adLoaded: StatusType,
        codeStatus: Int? = null,
        uiType: UIType,
        statusType: StatusType,
    ) = trackAdShow(adType, adId, adLoaded, adShow, codeStatus, adPosition = uiType.value, requestAd = statusType)

    /**
     * Forwards argument for argument to trackAds. Unlike trackAds, codeStatus has no default here,
     * so callers must pass it, even if only as null.
     */
    fun trackAdEvent(
        adType: AdsType,
        adId: String,
        adShow: StatusType,
        adLoaded: StatusType,
        codeStatus: Int?,
        uiType: UIType,
        statusType: StatusType,
    ) = trackAds(adType, adId, adShow, adLoaded, codeStatus, uiType, statusType)

    /**
     * The earlier version's report of how the home list was first shown ([first] and [second]
     * source, [retry], [firstOpen]): this app reports the home page as its go-to-screen event.
     */
    @Suppress("UNUSED_PARAMETER")
    fun trackHomepageDisplay(
        first: com.tp.tracking.event.HomepageDisplay,
        second: com.tp.tracking.event.HomepageDisplay,
        retry: com.tp.tracking.event.RetryHomepageType,
        firstOpen: StatusType,
    ) = trackScreen(com.tp.tracking.event.ScreenName.HOME)
}

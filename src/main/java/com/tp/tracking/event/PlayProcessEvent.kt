/*
 * Collects the fields of a playback-progress tracking event through chained setters that mutate,
 * in place, an instance obtained from create(). updateTrackingRing derives play percent, waiting
 * time and play state from a TrackingRing. validateRingPLay checks that same ring's position and
 * duration plus the ring id set by id(). Call validateRingPLay before updateTrackingRing, since
 * the latter force-unwraps duration and current position. Play state has no setter, so only
 * updateTrackingRing assigns it.
 */
package com.tp.tracking.event

import tracking.validation.EventValidator

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory
import com.tp.tracking.model.TrackingRing
import kotlin.math.ceil

class PlayProcessEvent private constructor() : ProcessEvent() {

  /**
   * inDetail and retry start as NOK, and waitingTime starts as 0, so these fields hold a value
   * even when their setters are never called.
   */
  @Key("tp_in_detail")
  private var inDetail: StatusType? = StatusType.NOK

  @Key("tp_ab_test")
  private var abTest: Int? = null

  @Key("tp_in_app")
  var inApp: Int? = null

  @Key("tp_retry")
  private var retry: StatusType? = StatusType.NOK

  @Key("tp_content_type")
  @Mandatory
  private var contentType = ContentType.DATA_SITE

  @Key("tp_pageindex")
  private var pageindex: Int? = null

  /**
   * Holds hundredths of a percent and is filled only by updateTrackingRing; 10000 means complete.
   */
  @Key("tp_play_percent")
  private var playPercent: Int = 0

  @Key("tp_is_vip")
  private var isVip: StatusType? = null

  @Key("tp_play_state")
  @Mandatory
  private var playStateType: PlayStateType? = null

  @Key("tp_storage")
  private var storage: String? = null

  @Key("tp_iap_segment")
  private var userSegment: String? = null

  @Key("tp_entry_point")
  var entryPoint: String? = null

  @Key("tp_ring_id")
  @Mandatory
  private var ringId: Int? = null

  @Key("tp_home_type")
  private var homeType: String? = null

  @Key("tp_event_order")
  @Mandatory
  private var eventOder: Int = 0

  @Key("tp_hashtag_name")
  private var hashtagName: String? = null

  @Key("tp_tag_type")
  private var tagType: String? = null

  @Key("tp_from_ui")
  private var fromUI: String? = null

  @Key("tp_play_type")
  private var playType: StatusType? = null

  @Key("tp_support_mp4")
  private var supportMp4: StatusType? = null

  @Key("tp_wait_time")
  private var waitingTime: Int? = 0

  @Key("tp_group_category")
  var groupCategory: String? = null

  @Key("tp_group_mood")
  var groupMood: String? = null

  @Key("tp_group_hashtag")
  var groupHashtag: String? = null

  @Key("tp_group_artist")
  var groupArtist: String? = null

  @Key("tp_group_collection")
  var groupCollection: String? = null

  @Key("tp_cdp_sessionId")
  @Mandatory
  private var cdpSessionId: Long = 0L

  @Key("tp_range_age")
  private var age: AgeUser? = null

  @Key("tp_template")
  private var template: String? = null

  /**
   * Delegates to the shared ring id validator using the ringId set by id(), and passes null when
   * id() was never called.
   */
  private fun validateRing(): Boolean {
    return EventValidator.ringIdValidator.isValidRingId(ringId)
  }

  fun id(id: Int): PlayProcessEvent {
    this.ringId = id
    return this
  }

  fun contentType(contentType: ContentType): PlayProcessEvent {
    this.contentType = contentType
    return this
  }

  fun abTest(abTest: Int?): PlayProcessEvent {
    this.abTest = abTest
    return this
  }

  fun inDetail(in_detail: StatusType): PlayProcessEvent {
    inDetail = in_detail
    return this
  }

  fun isVip(isVip: StatusType?): PlayProcessEvent {
    this.isVip = isVip
    return this
  }

  fun homeType(homeType: String?): PlayProcessEvent {
    this.homeType = homeType
    return this
  }

  fun retryPlay(retry: StatusType?): PlayProcessEvent {
    this.retry = retry
    return this
  }

  fun entryPoint(entryPoint: String?): PlayProcessEvent {
    this.entryPoint = entryPoint
    return this
  }

  fun pageIndex(pageIndex: Int?): PlayProcessEvent {
    pageindex = pageIndex
    return this
  }

  fun inApp(inApp: Int?): PlayProcessEvent {
    this.inApp = inApp
    return this
  }

  /**
   * Stores the result of processStorage, not the raw argument.
   */
  fun storage(playStorage: String?): PlayProcessEvent {
    this.storage = processStorage(playStorage)
    return this
  }

  fun hashtagName(hashtagName: String?): PlayProcessEvent {
    this.hashtagName = hashtagName
    return this
  }

  fun fromUI(fromUI: String): PlayProcessEvent {
    this.fromUI = fromUI
    return this
  }

  fun playType(playType: StatusType?): PlayProcessEvent {
    this.playType = playType
    return this
  }

  fun tagType(tagType: String?): PlayProcessEvent {
    this.tagType = tagType
    return this
  }

  fun groupHashtag(groupHashtag: String): PlayProcessEvent {
    this.groupHashtag = groupHashtag
    return this
  }

  fun groupArtist(groupArtist: String): PlayProcessEvent {
    this.groupArtist = groupArtist
    return this
  }

  fun supportMp4(supportMp4: StatusType?): PlayProcessEvent {
    this.supportMp4 = supportMp4
    return this
  }

  fun eventOrder(eventOder: Int): PlayProcessEvent {
    this.eventOder = eventOder
    return this
  }

  fun groupCategory(groupCate: String): PlayProcessEvent {
    this.groupCategory = groupCate
    return this
  }

  fun groupMood(groupMood: String): PlayProcessEvent {
    this.groupMood = groupMood
    return this
  }

  fun groupCollection(groupCollection: String): PlayProcessEvent {
    this.groupCollection = groupCollection
    return this
  }

  fun cdpSessionId(cdpSessionId: Long): PlayProcessEvent {
    this.cdpSessionId = cdpSessionId
    return this
  }

  /**
   * AGE_NONE is skipped, so an earlier age survives and the default stays null.
   */
  fun ageUser(ageUser: AgeUser): PlayProcessEvent {
    if (ageUser != AgeUser.AGE_NONE) {
      this.age = ageUser
    }
    return this
  }

  fun userSegment(userSegment: String?): PlayProcessEvent {
    this.userSegment = userSegment
    return this
  }

  fun template(template: String?): PlayProcessEvent {
    this.template = template
    return this
  }

  fun updateTrackingRing(ring: TrackingRing) {
    var playPosition = ring.currentPosition
    val duration = ring.duration!!
    // Clamping position to duration keeps percent at most 100. It also turns a zero duration into
    // 0%, since position drops to 0 and the guard below skips the division.
    if (duration < playPosition!!) {
      playPosition = duration
    }
    val percent = if (playPosition > 0) playPosition * 100.0 / duration else 0.0
    // Scales to hundredths and rounds up. Position 1 of duration 3 gives 33.33%, ceil(3333.33) is
    // 3334.0, and that string loses ".0" and parses as 3334. From 98.5% on, the result is 10000.
    this.playPercent = if (percent >= THRESHOLD_UP_TO_MAX_PERCENT) {
      MAX_PERCENT
    } else {
      ceil(percent * 100).toString().replace(".0", "")
    }.toInt()
    // Loading time counts only when isOnline is true; false or null gives 0, and a null
    // loadingTime on an online ring gives null.
    this.waitingTime = if (ring.isOnline == true) ring.loadingTime?.toInt()
    else 0
    this.playStateType = ring.playState
  }

  /**
   * Returns true only when position and duration are both non-null and the ring id passes
   * validation, which is what updateTrackingRing needs to avoid a null-pointer exception.
   */
  fun validateRingPLay(ring: TrackingRing): Boolean {
    val playPosition = ring.currentPosition
    val duration = ring.duration
    if (playPosition != null && duration != null && validateRing()) {
      return true
    }
    return false
  }

  companion object {
    /**
     * A percent at or above this is reported as the full 10000.
     */
    private const val THRESHOLD_UP_TO_MAX_PERCENT = 98.5
    private const val MAX_PERCENT = "10000"

    /**
     * This is the only way to obtain an instance, since the constructor is private.
     */
    fun create(): PlayProcessEvent {
      return PlayProcessEvent()
    }
  }

}

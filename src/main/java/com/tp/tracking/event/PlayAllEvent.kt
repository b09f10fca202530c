/*
 * Models a play-all tracking event with the same Builder flow as the permission event. builder()
 * gives a Builder whose chained setters fill public vars, and build() hands it to the private
 * constructor, which copies the values through init and validates before returning. Content type
 * defaults to DATA_SITE in both Builder and event, so the mandatory tp_content_type field has a
 * value even when contentType() is never called.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class PlayAllEvent private constructor(builder: Builder) : BaseEvent<PlayAllEvent.Builder>(builder) {
  @Key("tp_content_type")
  @Mandatory
  private var contentType = ContentType.DATA_SITE

  @Key("tp_iap_segment")
  private var userSegment: String? = null

  @Key("tp_range_age")
  private var age: AgeUser? = null

  @Key("tp_event_order")
  @Mandatory
  private var eventOder = 0

  @Key("tp_collection_name")
  var collectionName: String? = null

  @Key("tp_cdp_sessionId")
  @Mandatory
  private var cdpSessionId: Long = 0L

  /**
   * This block must stay below the property initializers, because Kotlin runs them in source order
   * and moving it up would let the defaults reset these values.
   */
  init {
    contentType = builder.contentType
    userSegment = builder.userSegment
    age = builder.ageUser
    eventOder = builder.eventOder
    collectionName = builder.collectionName
    cdpSessionId = builder.cdpSessionId
  }

  class Builder : BaseBuilder<Builder>() {
    var ageUser: AgeUser? = null
    var userSegment: String? = null
    var collectionName: String? = null
    var contentType: ContentType = ContentType.DATA_SITE
    var eventOder = 0
    var cdpSessionId: Long = 0

    fun contentType(contentType: ContentType): Builder {
      this.contentType = contentType
      return this
    }

    fun eventOrder(eventOder: Int): Builder {
      this.eventOder = eventOder
      return this
    }

    fun collectionName(collectionName: String?): Builder {
      this.collectionName = collectionName
      return this
    }

    /**
     * Passing AGE_NONE leaves the earlier value, which is null unless it was set before.
     */
    fun ageUser(ageUser: AgeUser): Builder {
      if (ageUser != AgeUser.AGE_NONE) {
        this.ageUser = ageUser
      }
      return this
    }

    fun segmentUser(segmentUser: String?): Builder {
      userSegment = segmentUser
      return this
    }

    fun cdpSessionId(cdpSessionId: Long): Builder {
      this.cdpSessionId = cdpSessionId
      return this
    }

    fun build(): PlayAllEvent {
      val event = PlayAllEvent(this)
      event.validate()
      return event
    }
  }

  companion object {
    fun builder(): Builder {
      return Builder()
    }
  }
}

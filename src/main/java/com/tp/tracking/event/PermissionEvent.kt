/*
 * Models a permission tracking event assembled through its nested fluent Builder. builder()
 * returns a fresh Builder, and its setters fill public vars. build() passes the Builder to the
 * private constructor, whose init block copies each value into a @Key-annotated property before
 * validate() runs on the result. Reassigning builder vars after build() does not change an event
 * already built.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class PermissionEvent private constructor(builder: Builder) : BaseEvent<PermissionEvent.Builder>(builder) {
  @Key("tp_permission_type")
  private var permissionType: String? = null

  @Key("tp_status")
  private var status: Int? = null

  @Key("tp_event_order")
  @Mandatory
  private var eventOder = 0

  @Key("tp_range_age")
  private var age: AgeUser? = null

  @Key("tp_iap_segment")
  private var userSegment: String? = null

  @Key("tp_cdp_sessionId")
  @Mandatory
  private var cdpSessionId: Long = 0

  /**
   * This block stays after all property declarations because Kotlin runs initializers and init
   * blocks in source order. Placed earlier, the defaults declared below would overwrite the
   * builder values.
   */
  init {
    permissionType = builder.permissionType
    status = builder.status
    eventOder = builder.eventOder
    age = builder.ageUser
    userSegment = builder.userSegment
    cdpSessionId = builder.cdpSessionId
  }

  class Builder : BaseBuilder<Builder>() {
    var permissionType: String? = null
    var status: Int? = null
    var eventOder = 0
    var ageUser: AgeUser? = null
    var userSegment: String? = null
    var cdpSessionId: Long = 0

    fun permissionType(permissionType: String?): Builder {
      this.permissionType = permissionType
      return this
    }

    fun status(status: Int?): Builder {
      this.status = status
      return this
    }

    fun eventOrder(eventOder: Int): Builder {
      this.eventOder = eventOder
      return this
    }

    /**
     * AGE_NONE is ignored rather than stored, so ageUser(A) followed by ageUser(AGE_NONE) keeps A,
     * and with no other call the field stays null.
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

    fun build(): PermissionEvent {
      val event = PermissionEvent(this)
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

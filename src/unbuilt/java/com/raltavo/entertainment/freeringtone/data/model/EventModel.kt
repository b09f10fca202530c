/*
 * Maps a record holding an id and an "events" list of NotifyModel.
 */
package com.raltavo.entertainment.freeringtone.data.model

import serialization.JsonKey

class EventModel {

    @field:JsonKey("id")var id = ""

    @field:JsonKey("events")
    var data: List<NotifyModel> = ArrayList()
}

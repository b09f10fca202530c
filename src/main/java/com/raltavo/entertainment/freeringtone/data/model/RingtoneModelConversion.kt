package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

/**
 * The earlier app version's RingtoneModel and the database's Ringtone row are one ringtone: these
 * copy it field for field. A row marks a downloaded ringtone with onlineRing 0 and a favourite
 * with favorite 1; the share and reward-ad flags have no column and are not stored.
 */
fun RingtoneModel.toRingtone(): Ringtone = Ringtone(
    id = id,
    name = name,
    url = url,
    file = filePath,
    onlineRing = if (hasDownloaded) 0 else 1,
    favorite = if (isFavorite) 1 else 0,
    currentPosition = currentPosition.toInt(),
    loadingTime = loadingTime,
    isLoading = isLoading,
    duration = duration.toInt(),
    hometype = homeType,
    ringindex = ringIndex,
    pageindex = pageIndex,
    ringInGroup = ringInGroup,
    datatype = dataType,
    categories = categories,
    ringVip = premiumRingtones.toIntOrNull() ?: 0,
    hashtagName = hashtag
)

fun Ringtone.toRingtoneModel(): RingtoneModel = RingtoneModel().also {
    it.id = id
    it.name = name
    it.url = url
    it.filePath = file
    // Any onlineRing other than 0, null included, reads as not downloaded.
    it.hasDownloaded = onlineRing == 0
    // Only exactly 1 is a favourite.
    it.isFavorite = favorite == 1
    // A null column reads as 0.
    it.currentPosition = (currentPosition ?: 0).toLong()
    it.loadingTime = loadingTime
    it.isLoading = isLoading
    it.duration = (duration ?: 0).toLong()
    it.homeType = hometype
    it.ringIndex = ringindex
    it.pageIndex = pageindex
    it.ringInGroup = ringInGroup
    // A null datatype keeps RingtoneModel's own default.
    it.dataType = datatype ?: it.dataType
    it.categories = categories
    // toRingtone turns a non-numeric premiumRingtones into 0, so such a value comes back here as
    // "0".
    it.premiumRingtones = ringVip.toString()
    it.hashtag = hashtagName
}

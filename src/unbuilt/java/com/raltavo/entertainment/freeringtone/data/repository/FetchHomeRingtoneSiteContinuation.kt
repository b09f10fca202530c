/*
 * Turns a fetched home ring site into one ringtone list and hands it to the callback as a
 * HomePage. Up to ten unique global ringtones in random order come first, then campaign entries,
 * then the flattened blocks. An empty result reports an error page instead. When
 * getHomeRingtoneDataSize reports zero, the list is merged with stored ringtones, and the page id
 * is saved as the ringtone site before the callback runs.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneRingSite
import home.blocks.BlockConfig
import home.blocks.flattenRingtones

/**
 * Builds the home ringtone list from a fetched ring site and passes it to [callback].
 */
internal fun RingtoneRepository.fetchHomeRingtoneSiteContinuation(
    site: HomeRingtoneRingSite,
    callback: ((com.raltavo.entertainment.freeringtone.data.model.HomePage) -> Unit)?,
) {
val data = site.data
    // Duplicates by id are removed before shuffling, so the ten picks are distinct; fewer than ten
    // unique entries yields all of them.
    val listGlobal = data.global.distinctBy { it.id }
        .shuffled()
        .take(10)
    val listCampaign = data.campaign
    val listRingtone =
        flattenRingtones(
            home = data,
            config = BlockConfig(),
        )

    // Order is global, campaign, flattened, and duplicates across these three parts are kept.
    var listResult = (listGlobal + listCampaign + listRingtone).toList()
    if (listResult.isEmpty()) {
        callback?.invoke(HomePage(null, true))
        return
    }

    if (getHomeRingtoneDataSize() == 0) {
        listResult =
            mergeWithStored(
                listResult = listResult,
            )
    }

    // A non-numeric pageId makes toInt throw; it is only logged, so the site is not set but the
    // callback still gets the list.
    try {
        setRingtoneSite(
            ringtoneSite =
                site.pageId.toInt(),
        )
    } catch (exception: NumberFormatException) {
        AppLog.logInfo("fetchHomeRingtone NumberFormatException")
    }
    AppLog.logInfo(
        "HIHA ---> " +
            "LoadHomepageRingSite >>>> " +
            "Done, listGlobal: ${data.global.size}, " +
            "listCampaign: ${data.campaign.size}, " +
            "listRingHashtag: ${data.hashtag.size}, " +
            "listTopDown: ${data.topdown.size}," +
            "listTrending: ${data.trending.size}, " +
            "listTopNew: ${data.new.size}",
    )
    AppLog.logInfo("RT-3053 fetchHomeRingtoneSite done callback, listResult: ${listResult.size}")
    callback?.invoke(HomePage(listResult, false))
}

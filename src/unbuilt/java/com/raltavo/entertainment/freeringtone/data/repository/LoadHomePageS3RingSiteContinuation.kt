/*
 * Chooses one country's ringtone set from an S3 ring site response, builds a combined list and
 * saves it through insertRingtones. The entry whose country matches, ignoring case, is used;
 * otherwise the "ot" entry is used. The list order and the ten-item global cap match the home page
 * build, but nothing is merged with stored data. Both branches call setFSuccessful(true), so the
 * load counts as finished even when nothing is stored.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.model.S3RingSiteObject
import home.blocks.BlockConfig
import home.blocks.flattenRingtones
import network.ApiResult.S3RingSiteCallback

/**
 * Picks the ring site for [country] (falling back to "ot"), stores its ringtones
 * and marks the S3 load as finished.
 */
internal fun RingtoneRepository.loadHomePageS3RingSiteContinuation(
    callback: S3RingSiteCallback<S3RingSiteObject>,
    country: String,
) {
// A null result from callback.get() becomes an empty list, so both lookups miss and the else
// branch runs.
val serverInfo = callback.get()?.serverInfo ?: emptyList()
        // Example: country "US" matches an entry "us"; if none matches, "ot" is tried, and if that
        // is missing too, data is null.
        val data =
            serverInfo.find {
                it.country.equals(other = country, ignoreCase = true)
            }
                ?.ringtones
                ?: serverInfo.find {
                    it.country.equals(other = "ot", ignoreCase = true)
                }?.ringtones

        if (data != null) {
            val listGlobal =
                data.global.distinctBy { it.id }
                    .shuffled()
                    .take(10)
            val listCampaign =
                data.campaign
            val listRingtone =
                flattenRingtones(
                    home = data,
                    config =
                        BlockConfig(),
                )

            AppLog.logInfo(
                "RT-3053 loadHomePageS3RingSite >>>> " +
                    "Done, listGlobal: ${data.global.size}," +
                    "listCampaign: ${data.campaign.size}, " +
                    "listRingHashtag: ${data.hashtag.size}, " +
                    "listTopDown: ${data.topdown.size}," +
                    "listTrending: ${data.trending.size}, " +
                    "listTopNew: ${data.new.size}",
            )

            val listResult =
                (listGlobal + listCampaign + listRingtone).toList()
            AppLog.logInfo("RT-3053 loadHomePageS3RingSite >>>> Done, listResult: ${listResult.size}")

            insertRingtones(listResult)
            setFSuccessful(value = true)
        } else {
            AppLog.logInfo("RT-3053 Load homepageGlobal S3, listRingtone null")
            // Success is still set, so a missing ring site ends the S3 load as finished rather
            // than leaving it pending.
            setFSuccessful(value = true)
        }
}

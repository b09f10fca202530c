/*
 * Campaign identifier whose name is empty unless one is given.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class CampaignInfo(
    val infoId: String,
    val infoName: String = ""
)

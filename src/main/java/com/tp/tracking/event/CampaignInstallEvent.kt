/*
 * Builds an install event whose four campaign fields are read from ConfigHolder when the event is
 * constructed, each falling back to "unknown". The Builder only sets the name, and build()
 * validates the result.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import tracking.ConfigHolder

class CampaignInstallEvent private constructor(builder: Builder) : BaseEvent<CampaignInstallEvent.Builder>(builder) {

    /**
     * Read once per event instance, so a later change in ConfigHolder shows only in events built
     * afterwards.
     */
    @Key(key = "tp_campaign_name")
    private val campaignName: String? = ConfigHolder.getInstance().getString("utm_campaign", "unknown")

    @Key(key = "tp_campaign_source")
    private val campaignSource: String? = ConfigHolder.getInstance().getString("utm_source", "unknown")

    @Key(key = "tp_campaign_medium")
    private val campaignMedium: String? = ConfigHolder.getInstance().getString("utm_medium", "unknown")

    @Key(key = "tp_campaign_ad_network")
    private val campaignAdNetwork: String? = ConfigHolder.getInstance().getString("anid", "unknown")


    class Builder : BaseBuilder<Builder>() {
        fun build(): CampaignInstallEvent {
            val event = CampaignInstallEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder() = Builder()
    }

}

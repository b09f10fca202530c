package app.util

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.ProcessRingStatus
import com.raltavo.entertainment.freeringtone.data.model.CampaignInfo
import app.config2.orDefault

/** Turns the server's records into the app's ringtone rows. */
object InfoRepository {
    /** A requested ringtone as a list row: its processing state, update type and purchase state carried over. */
    fun toRingtone(status: ProcessRingStatus): Ringtone = Ringtone(
        id = status.id,
        name = status.name,
        url = status.url,
        createdDate = status.createdDate,
        processStatus = status.processStatus,
        updateType = status.updateType,
        buyStatus = status.purchased,
    )

    /** The campaign a request is tagged with: the live region when known, else the stored campaign. */
    fun resolveCampaign(region: String?, campaign: String): CampaignInfo = CampaignInfo(infoId = region.orDefault(campaign))

    /** Rounds [view]'s corners by [radiusDp] dp and clips its content to them. */
    fun setCornerRadius(view: android.view.View, radiusDp: Float) {
        // Example: 8dp at density 3 is a 24px radius.
        val radiusPx = radiusDp * view.resources.displayMetrics.density
        view.outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(v: android.view.View, outline: android.graphics.Outline) {
                // The size is read from the view on each outline request, so the rounding follows
                // later size changes.
                outline.setRoundRect(0, 0, v.width, v.height, radiusPx)
            }
        }
        // Without this, the outline only shapes the shadow and the content is not clipped.
        view.clipToOutline = true
    }
}

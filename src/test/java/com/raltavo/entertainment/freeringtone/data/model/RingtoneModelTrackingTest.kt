package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tracking record the earlier version builds from a ringtone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class RingtoneModelTrackingTest {
    @Test
    fun downloadedVipRingtoneIsTrackedOfflineAndVip() {
        // Being downloaded makes the record offline. premiumRingtones "1" makes it VIP
        // (StatusType.OK).
        val ring = RingtoneModel.newRingtone("7", "Bells", "bells.mp3").apply {
            hasDownloaded = true
            premiumRingtones = "1"
            categories = null
        }
        val tracking = ring.toTrackingRing()
        assertEquals("7", tracking.id)
        assertEquals(false, tracking.isOnline)
        assertEquals(StatusType.OK, tracking.isVip)
        // A ringtone without categories comes from a ring site.
        assertEquals(ContentType.DATA_SITE, tracking.contentType)
    }

    @Test
    fun categorisedRingtoneOutsideTheCurrentAiCategoryKeepsNoContentType() {
        // Not downloaded, so online. Without premiumRingtones it is not VIP. Its categories
        // "12,40" give no content type.
        val tracking = RingtoneModel.newRingtone("8", "Waves", "waves.mp3").apply { categories = "12,40" }.toTrackingRing()
        assertEquals(true, tracking.isOnline)
        assertEquals(StatusType.NOK, tracking.isVip)
        assertNull(tracking.contentType)
    }
}

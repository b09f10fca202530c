package ui.home

import android.os.Looper
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.inappbilling.ui.IapSaleOffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Where the program offers the sale-off: a sale-off push opens the app, and home starts the sale-off once Play's products arrive. */
@RunWith(RobolectricTestRunner::class)
class SaleOffPushTest {
    @Test
    fun aSaleOffPushStartsTheSaleOffFromHomeOncePlaysProductsArrive() {
        // What MyFirebaseService keeps of a push whose screen is "saleoff".
        (RuntimeEnvironment.getApplication() as MainApplication).homeViewModel.moodName = "saleoff"
        // setup() takes MainActivity through create, start and resume. This happens after moodName
        // is set, so home reads the saleoff screen at start-up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // idleFor runs any main-looper work posted with a delay of up to one second, before
        // billing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // As the splash does: the billing client connects to Play and loads the products.
        main.billingManager.initBilling("key", "token")
        // Play answers on another thread. Each pass runs posted main-thread work, and sleeps 20 ms
        // only while no product map is set. The wait is therefore at most about 200 × 20 ms = 4 s.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (main.billingManager.productDetailsLiveData.value == null) Thread.sleep(20)
        }

        // nextStartedActivity is null when nothing was started, hence the safe calls. A null fails
        // the class check first.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(IapSaleOffActivity::class.java.name, opened?.component?.className)
        assertEquals("ntfOutApp", opened.getStringExtra("from_ui"))
        // Home's banner shows the offer's fifteen-minute countdown; its notification waits for the end.
        val home = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as HomeFragment
        assertEquals(View.VISIBLE, home.binding.rightPanel.visibility)
        // Both 00:14:ss and 00:15:ss match, so a countdown already a few seconds in still passes.
        // The shown text is the failure message.
        assertTrue(home.binding.infoText.text.toString(), home.binding.infoText.text.matches(Regex("00:1[45]:\\d\\d")))
        val queued = WorkManager.getInstance(main).getWorkInfosForUniqueWork("sale_off_countdown").get()
        // There is exactly one work under this unique name, and it has not run yet.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), queued.map { it.state })
    }
}

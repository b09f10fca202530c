package ui.home

import android.os.Looper
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.inappbilling.ui.IapSaleOffActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Where the program offers the sale-off: a sale-off push opens the app, and home opens the sale-off screen once Play's products arrive. */
@RunWith(RobolectricTestRunner::class)
class SaleOffPushTest {
    @Test
    fun aSaleOffPushOpensTheSaleOffScreenFromHomeOnceTheProductsArrive() {
        // What MyFirebaseService keeps of a push whose screen is "saleoff".
        (RuntimeEnvironment.getApplication() as MainApplication).homeViewModel.moodName = "saleoff"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        main.billingManager.productDetailsLiveData.value = hashMapOf()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(main).nextStartedActivity
        assertEquals(IapSaleOffActivity::class.java.name, opened?.component?.className)
        assertEquals("ntfOutApp", opened.getStringExtra("from_ui"))
    }
}

package app.dialog

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.room.Room
import app.di.PersistenceModule
import app.request.RequestRingtoneFlowViewModel
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.repository.PendingRequestRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import contentserver.ContentServer
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ringtone.usecase.RequestRingUseCaseImpl
import ui.category.detail.BrowseComponent
import ui.category.detail.BrowseDeps
import ui.category.detail.BrowseHostActivity
import ui.category.detail.idleUntil

@RunWith(RobolectricTestRunner::class)
class RingtoneRequestDialogTest {
    private val server = ContentServer().start()
    private val deps = BrowseDeps(server.url)
    /**
     * Room throws on main-thread queries unless allowed. The DAO calls made here run on the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(deps.app, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        server.stop()
        db.close()
    }

    private val answers = mutableListOf<Boolean>()

    private fun open(): RingtoneRequestDialog {
        // The host activity reads this static component when it is built, so it must be set first.
        // The map supplies the factory for the form's view model.
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(RequestRingtoneFlowViewModel::class.java to {
            val useCase = RequestRingUseCaseImpl(
                PendingRequestRepositoryImpl(db.pendingRequestDao(), PersistenceModule().provideMoshi()),
                RingtoneRepository("mobile-id", deps.api, deps.prefs, deps.session, deps.config, deps.app), deps.prefs, "app-id", "mobile-id"
            )
            RequestRingtoneFlowViewModel(useCase, deps.prefs, deps.billing, deps.session, deps.tracker, deps.billingPrefs)
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        // The listener is registered before the dialog is shown, so its result is not missed.
        activity.supportFragmentManager.setFragmentResultListener(RingtoneRequestDialog.RESULT_KEY, activity) { _, bundle ->
            answers += bundle.getBoolean(RingtoneRequestDialog.KEY_DONE)
        }
        val dialog = RingtoneRequestDialog.newInstance("drums and bass")
        dialog.show(activity.supportFragmentManager, "DialogRequestRingtoneFlow")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /** A free user (no credit) fills the form and taps Submit, with Play's products loaded. */
    private fun submitAsAFreeUser(): RingtoneRequestDialog {
        // The offer texts need product details, so billing must finish loading before the form
        // opens.
        deps.billing.initBilling("key", "token")
        idleUntil { deps.billing.purchaseLoadingState.value == true }
        val dialog = open()
        dialog.requireView().findViewById<EditText>(R.id.edt_mail).setText("fan@example.com")
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
        return dialog
    }

    /**
     * The server lists the requests made under this email. The song name appears only once the
     * request has been posted.
     */
    private fun posted() = URL("${server.url}requirering?email=fan@example.com").readText().contains("drums and bass")

    @Test
    fun aFreeUsersSubmitOffersTheRequestPlanTrialAndAnUnpaidBuySendsNothing() {
        val dialog = submitAsAFreeUser()
        val view = dialog.requireView()
        assertEquals("drums and bass", view.findViewById<EditText>(R.id.edt_name).text.toString())
        assertEquals("VIP monthly with requests (Free Ringtones)", view.findViewById<TextView>(R.id.txt_offer_title).text.toString())
        // The title and price come from the loaded product details, not from the layout.
        assertEquals("Free trial, then $5.99 a month", view.findViewById<TextView>(R.id.txt_offer_price).text.toString())
        view.findViewById<View>(R.id.btn_offer_buy).performClick()
        val status = view.findViewById<TextView>(R.id.txt_offer_status)
        idleUntil { status.text.startsWith("Not paid") }
        // Code 1 is the billing library's USER_CANCELED response.
        assertTrue(status.text.toString(), status.text.startsWith("Not paid: the purchase was not completed (code 1"))
        assertTrue(answers.isEmpty())
        assertTrue(dialog.isAdded)
        // -1 after an unpaid purchase and 0 after a paid one, as in the next test.
        assertEquals(-1, deps.billingPrefs.countRequestParkRemind)
        assertFalse(posted())
    }

    @Test
    fun aPurchaseTheTestMakesPaidGrantsTheTrialCreditAndPostsTheRequest() {
        val dialog = submitAsAFreeUser()
        dialog.requireView().findViewById<View>(R.id.btn_offer_buy).performClick()
        // Play's stand-in answers unpaid; the test reports the purchase paid, as BillingManager does a verified one.
        deps.billing.buyResultListener!!.onBuySuccess("trial-1", 0, "GPA.1")
        idleUntil { answers.isNotEmpty() }
        assertEquals(listOf(true), answers)
        // A paid purchase grants the trial request credit before the request is posted.
        assertTrue(deps.prefs.userTrialRequestMonth)
        assertEquals(0, deps.billingPrefs.countRequestParkRemind)
        assertTrue(posted())
    }

    @Test
    fun backClosesTheForm() {
        val dialog = open()
        dialog.requireView().findViewById<android.view.View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back answers false, unlike cancel in ConfirmFragment, which answers nothing.
        assertEquals(listOf(false), answers)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aBlankSongNameKeepsTheDialogOpen() {
        val dialog = open()
        val song = dialog.requireView().findViewById<EditText>(R.id.edt_name)
        // A song name of only whitespace counts as blank.
        song.setText("  ")
        dialog.requireView().findViewById<android.view.View>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answers.isEmpty())
        assertTrue(dialog.isAdded)
        // The field's error is set instead of the form being sent.
        assertTrue(song.error != null)
    }
}

package app.dialog

import android.os.Looper
import android.widget.EditText
import androidx.room.Room
import app.di.PersistenceModule
import app.request.RequestRingtoneFlowViewModel
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.repository.PendingRequestRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import contentserver.ContentServer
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

@RunWith(RobolectricTestRunner::class)
class RingtoneRequestDialogTest {
    private val server = ContentServer().start()
    private val deps = BrowseDeps(server.url)
    private val db = Room.inMemoryDatabaseBuilder(deps.app, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        server.stop()
        db.close()
    }

    private val answers = mutableListOf<Boolean>()

    private fun open(): RingtoneRequestDialog {
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(RequestRingtoneFlowViewModel::class.java to {
            val useCase = RequestRingUseCaseImpl(
                PendingRequestRepositoryImpl(db.pendingRequestDao(), PersistenceModule().provideMoshi()),
                RingtoneRepository("mobile-id", deps.api, deps.prefs, deps.session, deps.config, deps.app), deps.prefs, "app-id", "mobile-id"
            )
            RequestRingtoneFlowViewModel(useCase, deps.prefs, deps.billing, deps.session, deps.tracker, deps.billingPrefs)
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        activity.supportFragmentManager.setFragmentResultListener(RingtoneRequestDialog.RESULT_KEY, activity) { _, bundle ->
            answers += bundle.getBoolean(RingtoneRequestDialog.KEY_DONE)
        }
        val dialog = RingtoneRequestDialog.newInstance("drums and bass")
        dialog.show(activity.supportFragmentManager, "DialogRequestRingtoneFlow")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun theSearchedKeywordIsTheSongAndAUserWithoutCreditSendsNoRequest() {
        val dialog = open()
        val view = dialog.requireView()
        assertEquals("drums and bass", view.findViewById<EditText>(R.id.edt_name).text.toString())
        view.findViewById<android.view.View>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answers)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun backClosesTheForm() {
        val dialog = open()
        dialog.requireView().findViewById<android.view.View>(R.id.btn_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answers)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aBlankSongNameKeepsTheDialogOpen() {
        val dialog = open()
        val song = dialog.requireView().findViewById<EditText>(R.id.edt_name)
        song.setText("  ")
        dialog.requireView().findViewById<android.view.View>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answers.isEmpty())
        assertTrue(dialog.isAdded)
        assertTrue(song.error != null)
    }
}

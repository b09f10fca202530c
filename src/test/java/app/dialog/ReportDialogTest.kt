package app.dialog

import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.binding2.TitleBinding2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class ReportDialogTest {

    @Test
    fun theReportNoticeClosesOnConfirm() {
        // The dialog is constructed directly; countText acts as its confirm control.
        val dialog = ReportDialog(isFromReport = true)
        showInHost(dialog, "report")
        assertTrue(dialog.isAdded)
        DataBindingUtil.getBinding<TitleBinding2>(dialog.requireView())!!.countText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}

/*
 * Adds the delete-account fragment to MainActivity with a title argument, then recreates the
 * activity the way a configuration change does. It then looks the restored fragment up by its tag
 * and checks that the title and the delete-account text survived.
 */
package com.raltavo.entertainment.freeringtone.ui.settings.your_account

import android.os.Looper
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The earlier version's delete-account screen (the account manager opens it) on the main screen. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountFragmentTest {

    @Test
    fun theDeleteAccountScreenKeepsItsTitleAndModeWhenTheSystemRecreatesIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val title = controller.get().getString(R.string.text_delete_account)
        // The fragment is added under DeleteAccountFragment.TAG, so the instance rebuilt after
        // recreate can be found by that same tag.
        controller.get().showFragment(DeleteAccountFragment.newInstance(title), R.id.mainContainer, true, DeleteAccountFragment.TAG)
        // Idling runs the pending fragment transaction, so the fragment is present before recreate
        // saves the state.
        shadowOf(Looper.getMainLooper()).idle()

        // A configuration change: the system builds the screen again from its saved state.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.findFragmentByTag(DeleteAccountFragment.TAG) as DeleteAccountFragment
        assertEquals(title, page.dataBinding.titleTv.text.toString())
        // The body text must also come back after recreation, here as the delete_fb_account
        // string.
        assertEquals(controller.get().getString(R.string.delete_fb_account), page.dataBinding.txtDeleteAccount.text.toString())
    }
}

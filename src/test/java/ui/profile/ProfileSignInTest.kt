package ui.profile

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import app.dialog.DialogConfirmDeleteAccount
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account sign-in as the app joins it: the profile's personal row, the main screen's Google sign-in, the profile's account header. */
@RunWith(RobolectricTestRunner::class)
class ProfileSignInTest {
    /** The signed-in account stays in play-services-auth's process-wide store: later tests start signed out. */
    @After
    fun signOut() = zbn.zbc(RuntimeEnvironment.getApplication()).zbd()

    @Test
    fun thePersonalRowSignsInWithGoogleAndTheProfileShowsTheAccount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the main screen's start-up work, delayed up to one second, run before the profile
        // is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val profile = ProfileFragment()
        main.supportFragmentManager.beginTransaction().add(R.id.mainContainer, profile, "profile").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Signed out, the account header stays hidden.
        assertEquals(View.GONE, profile.binding.headerLayout.visibility)

        profile.binding.subtitleText.performClick()
        // The sign-in screen is only recorded, not run. Its result is fed back below.
        val request = shadowOf(main).nextStartedActivityForResult
        assertNotNull(request)

        // Google's sign-in screen keeps the account it signed in (play-services-auth 21.1.1 does it
        // through its internal zbn.zbe, the store that getLastSignedInAccount reads) and answers with it.
        val account = GoogleSignInAccount.fromAccount(Account("ann@example.com", "com.google"))
        // The account is stored before the result arrives, so handling the result finds it.
        zbn.zbc(main).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        // Answers the recorded request with RESULT_OK and the account under the key
        // "googleSignInAccount".
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ann@example.com", main.billingManager.signedInAccountLiveData.value?.email)
        assertEquals(View.VISIBLE, profile.binding.headerLayout.visibility)
        assertEquals("ann@example.com", profile.binding.accountEmailText.text.toString())
    }

    @Test
    fun theAccountsPurchasesAndItsDeletionGoToTheIapServer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val profile = ProfileFragment()
        main.supportFragmentManager.beginTransaction().add(R.id.mainContainer, profile, "profile").commitNow()
        val account = GoogleSignInAccount.fromAccount(Account("ann@example.com", "com.google"))
        // The account is stored before signIn(false) runs.
        zbn.zbc(main).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        main.signIn(false)
        shadowOf(Looper.getMainLooper()).idle()

        // Managing the account asks the IAP server (its stand-in, which verifies no purchase) for the account's purchases.
        profile.binding.iconImage.performClick()
        // The server answers off the main thread, so this waits until the UI state is set.
        idle { main.appSession.uiState.value != null }
        assertFalse(main.appSession.uiState.value!!.isVIP)
        val info = main.supportFragmentManager.findFragmentByTag("manage_account")!!
        // Lets the manage-account screen's delayed work settle before its row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Its delete-account row (the binding's title text).
        info.requireView().findViewById<View>(R.id.profileTitleText).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val confirm = main.supportFragmentManager.findFragmentByTag("DialogConfirmDeleteAccount") as DialogConfirmDeleteAccount
        confirm.binding.footerLayout.performClick()
        confirm.binding.subtitleText.performClick()
        // The IAP server deletes the account's data.
        idle { ShadowToast.getTextOfLatestToast() == main.getString(R.string.deleteAccountSuccess) }
        assertEquals(main.getString(R.string.deleteAccountSuccess), ShadowToast.getTextOfLatestToast())
    }

    private fun idle(done: () -> Boolean) {
        // Waits up to 10 s of wall-clock time. Each pass advances the looper 100 ms of fake time,
        // then sleeps 20 ms so background threads can answer. On timeout it returns quietly, and
        // the caller's next assert reports it.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}

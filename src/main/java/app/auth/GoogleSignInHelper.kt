/*
 * Runs Google sign-in through an activity-result launcher and reports the outcome to the inherited
 * callback. The launcher is registered when the helper is built, so the helper must be built
 * before the activity starts. initClient must run before signIn or signOut, which use the lateinit
 * client. signIn launches the chooser intent; handleResult turns the returned intent into a task,
 * and handleSignInTask checks that task.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.config.BillingProducts
import logging.Logger2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleSignInHelper(
    activity: AppCompatActivity,
    private val appId: String
) : BaseSignInHelper(activity) {

    /**
     * Registered in the property initializer because AndroidX requires registration before the
     * activity reaches STARTED.
     */
    private var launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleResult(result)
        }

    private lateinit var mGoogleSignInClient: GoogleSignInClient

    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            handleSignInTask(task)
        } else {
            // A cancelled or failed chooser result carries no throwable, so listeners receive
            // null.
            callback?.onError(null)
        }
    }

    private fun handleSignInTask(task: Task<GoogleSignInAccount>) {
        try {
            // Throws ApiException for a failed task, which the catch reports; the else branch
            // covers a successful task with a null account.
            val account = task.getResult(ApiException::class.java)

            if (task.isSuccessful && account != null) {
                callback?.onSuccess()
            } else {
                callback?.onError(task.exception)
                signOut()
            }
        } catch (e: Exception) {
            callback?.onError(e)
            Logger2.tag("GoogleSignInHelper").error(e, e.message)
        }
    }

    fun initClient() {
        // Returns early if the activity was collected, leaving the client unset.
        val ac = activity ?: return

        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(BillingProducts.clientId)
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(ac, options)
    }

    fun isSignedIn(): Boolean {
        val ac = activity ?: return false

        val account = GoogleSignIn.getLastSignedInAccount(ac)
        return account != null
    }

    fun signIn() {
        val ac = activity ?: return

        val account =
            GoogleSignIn.getLastSignedInAccount(ac)

        // Signing out first clears the cached account so the chooser is shown again.
        if (account != null) signOut()

        val signInIntent = mGoogleSignInClient.getSignInIntent()
        launcher.launch(signInIntent)
    }

    fun signOut() {
        mGoogleSignInClient.signOut()
    }
}

/*
 * Stores the sign-in callback and holds the activity weakly, so activity returns null once
 * collected.
 */
package app.auth

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

abstract class BaseSignInHelper(activity: AppCompatActivity) {
    var callback: SignInCallback? = null

    private val activityRef = WeakReference(activity)

    val activity: AppCompatActivity?
        get() = activityRef.get()
}

package permission

import androidx.fragment.app.Fragment
import common.Constants

/** The earlier app version's permission requests. */
object PermissionHelper {
    /** Asks, for [fragment], what setting a ringtone needs (contacts and audio settings); the answer comes back under [requestCode]. */
    fun request(fragment: Fragment, requestCode: Int) {
        // The result arrives in the fragment's onRequestPermissionsResult under requestCode.
        fragment.requestPermissions(Constants.READ_WRITE_CONTACT_MODIFY_PERMISSIONS_SAMSUNG, requestCode)
    }
}

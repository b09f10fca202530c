package download

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.PermissionHelper

/** Permission checks and requests of the earlier app version's download and set-ringtone flow. */
object DownloadUtils {
    /** Those of [permissions] the app has not been granted. */
    fun getDeniedPermissions(context: Context, permissions: Array<String>): Array<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }.toTypedArray()

    /** Whether the app may change system settings (the ringtone, alarm and notification sounds). */
    fun isPermissionModifySystemGranted(context: Context): Boolean = PermissionHelper.canWriteSettings(context)

    /** Opens the screen where the user lets the app change system settings; the return comes back under [requestCode]. */
    fun requestModifySystemPermission(fragment: Fragment, requestCode: Int) {
        // Without a context nothing opens and no result arrives under [requestCode].
        val context = fragment.context ?: return
        // The package URI opens this app's own settings page rather than the list of all apps.
        fragment.startActivityForResult(
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName)),
            requestCode
        )
    }
}

/*
 * Answers permission checks by asking the application context, or the given context when it has
 * none, whether a permission is currently granted.
 */
package io.cloudx.sdk.internal.permissions

import android.content.Context
import android.content.pm.PackageManager

internal class ContextPermissionProvider(context: Context) : PermissionProvider {

    private val applicationContext = context.applicationContext ?: context

    override fun isGranted(permission: String): Boolean {
        return applicationContext.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED
    }
}

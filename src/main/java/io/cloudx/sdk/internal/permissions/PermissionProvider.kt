package io.cloudx.sdk.internal.permissions

/** Answers whether the app holds a runtime permission. */
internal interface PermissionProvider {
    /**
     * The permission is its Android manifest name string.
     */
    fun isGranted(permission: String): Boolean
}

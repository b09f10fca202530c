// Stand-in for the Moloco SDK's session provider (com.moloco.sdk.internal.services.SessionIdProvider),
// which no registry serves: each call answers the running app's session data, here its version
// name from the package manager ("" when unknown).
package com.moloco.sdk.internal.services

import android.content.Context

class SessionIdProvider(private val context: Context) {
    class Session(val appVersion: String)

    operator fun invoke(): Session = Session(
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "",
    )
}

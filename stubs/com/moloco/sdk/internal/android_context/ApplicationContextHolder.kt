// Stand-in for the Moloco SDK's holder of the application context
// (com.moloco.sdk.internal.android_context.ApplicationContextHolder), which no registry serves:
// the SDK's services read the context set here.
package com.moloco.sdk.internal.android_context

import android.content.Context

object ApplicationContextHolder {
    @Volatile
    var context: Context? = null
        private set

    fun set(context: Context) {
        this.context = context.applicationContext
    }
}

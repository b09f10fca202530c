/*
 * Common inputs that the init, privacy, native and rewarded parameter types extend: server and
 * local extras, an Android context, a logger, and the SDK version as string and code.
 */
package io.cloudx.sdk.mediator

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger

interface CloudXMediatorParams {
    val serverExtras: Bundle
    val localExtras: Map<String, Any>
    val context: Context
    val logger: CloudXLogger
    val sdkVersion: String
    val sdkVersionCode: Int
}

package io.cloudx.sdk.adapter

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger

/** What every adapter call is given. */
interface CloudXAdapterParams {
    val serverExtras: Bundle
    val localExtras: Map<String, Any>
    val context: Context
    val logger: CloudXLogger
    /**
     * The version comes both as text and as a code, and the code compares as a number.
     */
    val sdkVersion: String
    val sdkVersionCode: Int
}

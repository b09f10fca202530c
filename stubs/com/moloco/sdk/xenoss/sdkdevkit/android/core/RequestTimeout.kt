// Stand-in for the Moloco SDK's Ktor request helper (com.moloco.sdk.xenoss.sdkdevkit.android.core),
// which no registry serves: sets the request's timeout through Ktor's HttpTimeout.
package com.moloco.sdk.xenoss.sdkdevkit.android.core

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder

fun HttpRequestBuilder.requestTimeout(millis: Long) {
    timeout { requestTimeoutMillis = millis }
}

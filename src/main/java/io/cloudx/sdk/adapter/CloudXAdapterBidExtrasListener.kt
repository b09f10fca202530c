package io.cloudx.sdk.adapter

import android.os.Bundle
import io.cloudx.sdk.CloudXError

interface CloudXAdapterBidExtrasListener {
    fun onExtrasProvided(extras: Map<String, String>)
    fun onExtrasProvided(extras: Bundle)
    fun onExtrasProvisionFailed(error: CloudXError)
}

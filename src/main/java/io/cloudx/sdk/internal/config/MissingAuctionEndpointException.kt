/*
 * Thrown when the SDK config has no auctionEndpointURL, and catchable as a JSONException.
 */
package io.cloudx.sdk.internal.config

import org.json.JSONException

internal class MissingAuctionEndpointException :
    JSONException("SDK config missing required auctionEndpointURL")

/*
 * Names the three kinds of CloudX request: config, bid and arbiter.
 */
package io.cloudx.sdk.internal.httpclient

internal enum class CXRequestType { CONFIG, BID, ARBITER }

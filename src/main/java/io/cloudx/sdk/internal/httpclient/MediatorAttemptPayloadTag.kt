package io.cloudx.sdk.internal.httpclient

/** Request tag carrying the mediator-attempt telemetry payload of a bid request. */
internal data class MediatorAttemptPayloadTag(val payload: String)

package io.cloudx.sdk.internal.config

/** Decode failure for an invalid mediator config entry */
internal class InvalidMediatorConfigException(message: String) : Exception(message)

package io.cloudx.sdk.internal.mediator

/**
 * Top-level constant so cancellation paths report one identical message text.
 */
const val ORCHESTRATION_CANCELLED_MESSAGE = "Orchestration cancelled"

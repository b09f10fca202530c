/*
 * Lists three outcomes; each string code is spelled exactly like its constant name, for example
 * Loaded is "Loaded".
 */
package io.cloudx.sdk.internal.rustcore.wire

enum class InFlightOutcome(val code: String) { Loaded("Loaded"), Failed("Failed"), Closed("Closed") }

/*
 * Names four rungs, each paired with a lowercase string code, for example Quarantined to
 * "quarantined".
 */
package io.cloudx.sdk.internal.rustcore.wire

enum class InitRung(val code: String) { Primary("primary"), Hedge("hedge"), Rescue("rescue"), Quarantined("quarantined") }

/*
 * Defines DEFAULT_BID_TTL, a fifty-minute Duration shared across the bid package.
 */
package io.cloudx.sdk.internal.bid

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

internal val DEFAULT_BID_TTL: Duration = 50.minutes

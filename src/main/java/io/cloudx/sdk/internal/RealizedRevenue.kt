/*
 * Pairs a revenue amount in US dollars with its precision label.
 */
package io.cloudx.sdk.internal

/**
 * precision holds tokens such as "exact" or "estimated"; revenueUsd is never negative when built
 * from a Bundle.
 */
internal data class RealizedRevenue(val revenueUsd: Double, val precision: String)

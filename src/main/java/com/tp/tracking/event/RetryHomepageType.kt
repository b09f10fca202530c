/*
 * Maps the retry outcome to an integer code, with OK as 1 and NOK as 0.
 */
package com.tp.tracking.event

enum class RetryHomepageType(val value: Int) {
    OK(1),
    NOK(0);

    companion object {
        fun getValue(retry: RetryHomepageType) = retry.value
    }
}

/*
 * Waits 10000 ms, then calls cancelAnimations; startRippleAnimation launches this in its
 * rippleJob.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import kotlinx.coroutines.delay

internal suspend fun DetailFragment.startRippleAnimationDelayed() {
        delay(10000)
        cancelAnimations()
    }

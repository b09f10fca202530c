package com.tp.inappbilling.ui

import app.tracking.EventTracker
import javax.inject.Inject

/** The common base of the VIP screens (injected as IapBaseActivity): it holds the event tracker. */
abstract class BaseIapActivity : Hilt_BaseIapActivity() {
    /**
     * Set during super.onCreate, when the context becomes available. Reading it before then
     * throws.
     */
    @Inject
    lateinit var eventTracker: EventTracker
}

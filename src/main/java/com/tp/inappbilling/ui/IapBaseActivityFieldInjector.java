package com.tp.inappbilling.ui;

import app.tracking.EventTracker;

/** Sets the injected field of {@link BaseIapActivity}, the common base of the VIP screens. */
public final class IapBaseActivityFieldInjector {
  private IapBaseActivityFieldInjector() {
  }

  public static void injectJsonConverter(BaseIapActivity instance, EventTracker eventTracker) {
    // Assigns the lateinit eventTracker, so it has to run before the field is first read.
    instance.eventTracker = eventTracker;
  }
}

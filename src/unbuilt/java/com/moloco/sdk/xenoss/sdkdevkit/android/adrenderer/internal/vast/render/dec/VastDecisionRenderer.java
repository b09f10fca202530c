/*
 * Extends the decision context with AdLifecycle, a render call, and getEvents, which returns an
 * h_2 of DecisionEvent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLifecycle;

import org.jetbrains.annotations.NotNull;

import vf.h_2;

public interface VastDecisionRenderer extends VastDecisionContext, AdLifecycle {
    @NotNull
    h_2<DecisionEvent> getEvents();

    void render();
}

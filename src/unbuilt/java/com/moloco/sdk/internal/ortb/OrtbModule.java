/*
 * Holds one lazily created DefaultOrtbBidder built from the internal services client. getBidder
 * and resolveBidder both return that same cached instance, while createBidder builds a new one on
 * each call.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.InternalServices;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class OrtbModule {
    @NotNull
    public static final Lazy lazyBidder = LazyKt.lazy(OrtbModule::createBidder);

    public static final DefaultOrtbBidder createBidder() {
        return new DefaultOrtbBidder(InternalServices.getClient());
    }

    @NotNull
    public static final OrtbBidder getBidder() {
        return resolveBidder();
    }

    public static final OrtbBidder resolveBidder() {
        // The cast is needed because lazyBidder is a raw Lazy, which yields Object.
        return (OrtbBidder) lazyBidder.getValue();
    }
}

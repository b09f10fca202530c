/*
 * Suspend-style media preparation from a URL into a given file and name, with an optional stream
 * listener, resuming with a MediaLoader.Result. Two synchronous checks report whether a file is
 * cacheable or readable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamListener;

import java.io.File;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaProcessor {
    @Nullable
    Object prepareMedia(@NotNull String url, @NotNull File file, @NotNull String name, @Nullable StreamListener streamListener, @NotNull Continuation<? super MediaLoader.Result> continuation);

    boolean isCacheable(@NotNull File file);

    boolean isReadable(@NotNull File file);
}

/*
 * Starts event collection for one show. It builds a FullscreenAdEventCollector from the show's
 * shared state and collects the wrapper's event flow with it, suspending the caller while it runs.
 * The flags, stall-job holder and end callback are passed as references, so whatever the collector
 * changes is visible to the code that launched this function.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.ads.LoadedAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Collects [ad]'s event stream for one show through a [FullscreenAdEventCollector]. The stream never
 * completes, so this runs until its coroutine is cancelled.
 */
internal suspend fun <Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any> fullscreenAdEventJob(
    ad: Wrapper,
    manager: FullscreenAdManager<Wrapper, WrapperEvent>,
    displayed: CompletableDeferred<Unit>,
    loadedAd: LoadedAd<Wrapper>,
    onSeen: (() -> Unit)?,
    adActivityLeftBeforeShow: Ref.BooleanRef,
    terminalHandled: Ref.BooleanRef,
    impressed: Ref.BooleanRef,
    activity: Activity,
    done: CompletableDeferred<Unit>,
    stallJob: Ref.ObjectRef<Job?>,
    coroutineScope: CoroutineScope,
    stallMs: Long,
    showAd: CloudXAd,
    recoverable: Boolean,
    recoveryOffByCache: Boolean,
    end: Ref.ObjectRef<suspend (CloudXAd, CloudXError?, PostShowStrategy?) -> Unit>,
) {
    // Events reach the collector one at a time in emission order. Each emit therefore finishes its
    // state changes, such as claiming terminalHandled, before the next event is handled.
    ad.event.collect(
        FullscreenAdEventCollector(
            manager,
            displayed,
            loadedAd,
            onSeen,
            adActivityLeftBeforeShow,
            terminalHandled,
            impressed,
            activity,
            done,
            stallJob,
            coroutineScope,
            stallMs,
            showAd,
            recoverable = recoverable,
            recoveryOffByCache = recoveryOffByCache,
            end,
        )
    )
}

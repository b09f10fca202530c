/*
 * Turns "issueReward" messages from JavaScript into signals on a shared flow that other code
 * collects through eventFlow. handleEvent checks the event name and logs it, then launches a
 * coroutine in the given scope to emit, so the caller never waits for collectors.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.JsEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Event handler for issue reward events
 */
internal class IssueRewardEventHandler(
    private val scope: CoroutineScope
) : JsEventHandler {
    /**
     * With default settings there is no replay or buffer, so emit suspends until collectors take
     * the value, and a value emitted while nobody collects is lost.
     */
    private val events = MutableSharedFlow<Unit>()
    val eventFlow: SharedFlow<Unit> = events.asSharedFlow()
    override fun getSupportedEvents(): Set<String> {
        return setOf("issueReward")
    }

    override fun getHandlerName(): String {
        return "IssueRewardEventHandler"
    }

    override fun handleEvent(event: JSONObject) {

        // The supported set has one element, so last() yields "issueReward"; getString throws
        // JSONException if the "event" key is missing.
        if (event.getString("event") != getSupportedEvents().last()) {
            MolocoLogger.debug(
                getHandlerName(),
                "Event not supported: ${event.getString("event")}"
            )
            return
        }
        MolocoLogger.debug(getHandlerName(), "issueReward event received from JavaScript")
        scope.launch { events.emit(Unit) }
    }

}

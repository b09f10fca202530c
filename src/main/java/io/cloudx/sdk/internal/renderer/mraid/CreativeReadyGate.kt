/*
 * Controls when creative-ready may be signalled. canFire returns true only after
 * markRendererPrepared and when the caller has sent the initial position. It returns false once
 * markCreativeReadySent is called, and stays false until reset. creativeReadySent exposes the sent
 * flag to observers.
 */
package io.cloudx.sdk.internal.renderer.mraid

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class CreativeReadyGate {

    private var rendererPrepared: Boolean = false

    private val _creativeReadySent = MutableStateFlow(false)
    val creativeReadySent: StateFlow<Boolean> = _creativeReadySent.asStateFlow()

    // Fires once, after the renderer is prepared and the initial position has been sent.
    fun canFire(hasSentInitialPosition: Boolean): Boolean {
        return rendererPrepared && hasSentInitialPosition && !_creativeReadySent.value
    }

    fun markCreativeReadySent() {
        _creativeReadySent.value = true
    }

    fun markRendererPrepared() {
        rendererPrepared = true
    }

    fun reset() {
        rendererPrepared = false
        _creativeReadySent.value = false
    }
}

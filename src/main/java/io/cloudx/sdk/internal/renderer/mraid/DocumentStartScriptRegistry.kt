/*
 * Holds at most one registration. replace removes the previous one first, and remove clears the
 * reference even if removal throws.
 */
package io.cloudx.sdk.internal.renderer.mraid

internal class DocumentStartScriptRegistry {

    private var registration: DocumentStartScriptRegistration? = null

    fun replace(newRegistration: DocumentStartScriptRegistration) {
        remove()
        registration = newRegistration
    }

    fun remove() {
        try {
            registration?.remove()
        } finally {
            registration = null
        }
    }
}

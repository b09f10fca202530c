package io.cloudx.sdk.internal.renderer.omid

/**
 * HTML markup for an OMID session. [html] is the markup; [injected] tells whether OMID content
 * was inserted into it.
 */
data class OmidHtml(val html: String, val injected: Boolean)

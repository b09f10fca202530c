package io.cloudx.sdk.internal.renderer

/** Thrown when the renderer could not present the ad. */
internal class RendererPresentationFailure :
    Exception("Renderer could not present the ad")

package io.cloudx.sdk

/**
 * Adds no events to the fullscreen set; it only gives app-open ads their own listener type.
 */
interface CloudXAppOpenListener : CloudXFullscreenAdListener

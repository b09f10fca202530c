/*
 * Returns its argument unchanged, so true stays true and false stays false.
 */
package io.cloudx.sdk.internal.renderer.vast

internal fun passPostLoadError(success: Boolean): Boolean = success

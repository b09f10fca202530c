/*
 * Verdict of a resume event: no change, ad left, ad returned.
 */
package io.cloudx.sdk.internal.ads.fullscreen

internal enum class AdActivityTransition { NONE, LEFT_FOREGROUND, RETURNED_TO_FOREGROUND }

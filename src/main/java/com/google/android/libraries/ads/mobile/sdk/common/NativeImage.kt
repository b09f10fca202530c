package com.google.android.libraries.ads.mobile.sdk.common

import android.graphics.drawable.Drawable
import android.net.Uri

/** Object containing a native ad image along with its metadata. */
public class NativeImage
/**
 * The uri and scale are stored but have no public getter here.
 */
internal constructor(
  private val drawable: Drawable?,
  private val uri: Uri,
  private val scale: Double,
) {

  /** Returns the native ad image as [Drawable], or null if there is none. */
  public fun getDrawable(): Drawable? = drawable
}

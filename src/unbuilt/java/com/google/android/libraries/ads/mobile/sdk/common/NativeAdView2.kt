/*
 * Lays out a native ad as a FrameLayout whose asset views are registered in a NativeAdViewHolder
 * under fixed keys. A full-size wrapper layout, which is also passed to the holder, stays among
 * the children and above them through the add, remove and bring-to-front overrides. Touch
 * interception feeds the ad's touch handler and gesture detector without consuming events.
 */
package com.google.android.libraries.ads.mobile.sdk.common

import ads_mobile_sdk.NativeAdViewHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.lang.ref.WeakReference

public abstract class NativeAdView2 : FrameLayout {
  private val wrapperLayout = createWrapperLayout(context)
  /**
   * Declared after wrapperLayout because the holder is built with it; in the reverse order the
   * holder would receive null.
   */
  private val viewContainer = NativeAdViewHolder(this, wrapperLayout)

  // Asset views are registered in the container under fixed asset keys.
  public var headlineView: View?
    get() = viewContainer.getView("3001")
    set(value) {
      viewContainer.setView(value, "3001")
    }

  public var callToActionView: View?
    get() = viewContainer.getView("3002")
    set(value) {
      viewContainer.setView(value, "3002")
    }

  public var iconView: View?
    get() = viewContainer.getView("3003")
    set(value) {
      viewContainer.setView(value, "3003")
    }

  public var starRatingView: View?
    get() = viewContainer.getView("3009")
    set(value) {
      viewContainer.setView(value, "3009")
    }

  /**
   * The safe cast makes this read null whenever the registered view is not an AdContainerLayout.
   */
  public var adChoicesView: AdContainerLayout?
    get() = viewContainer.getView("3011") as? AdContainerLayout
    set(value) {
      viewContainer.setView(value, "3011")
    }

  protected val nativeAdViewContainer: NativeAdViewHolder
    get() = viewContainer

  public constructor(context: Context) : super(context)

  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  private fun createWrapperLayout(context: Context) =
    FrameLayout(context).apply {
      layoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
      this@NativeAdView2.addView(this)
    }

  override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
    super.addView(child, index, params)
    // Re-raises the wrapper after every insertion so that a newly added child never ends up above
    // it.
    super.bringChildToFront(wrapperLayout)
  }

  override fun bringChildToFront(child: View?) {
    super.bringChildToFront(child)
    if (wrapperLayout != child) {
      super.bringChildToFront(wrapperLayout)
    }
  }

  // Passes touches to the ad's touch handler and gesture detector without consuming them.
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    viewContainer.run {
      synchronized(this) {
        // Once the holder is destroyed, no touch reaches the handler or the detector.
        if (destroyed.get()) {
          return false
        }
        nativeAd?.touchHandler()?.let { touchHandler ->
          if (nativeAd?.isTouchForwarded == true) {
            touchHandler.handleTouch(adView, ev)
          }
          // The gesture detector sees the event only when gestures are enabled and the handler's
          // state is non-zero; the view is held weakly so the handler does not keep it alive.
          if (nativeAd?.isGestureEnabled == true && touchHandler.state != 0) {
            touchHandler.viewReference = WeakReference(this@NativeAdView2)
            gestureDetector?.onTouchEvent(ev)
          }
        }
      }
    }
    // Returning false always lets the event continue to the child views.
    return false
  }

  /**
   * Clears all children, then adds the wrapper back so it is never lost.
   */
  override fun removeAllViews(): Unit =
    super.removeAllViews().also { super.addView(wrapperLayout) }

  override fun removeView(view: View?) {
    // The wrapper cannot be removed one view at a time.
    if (wrapperLayout == view) {
      return
    }
    super.removeView(view)
  }
}

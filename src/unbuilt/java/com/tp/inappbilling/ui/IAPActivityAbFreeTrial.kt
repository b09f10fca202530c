/*
 * Reads product details from an observed map and shows subscription pack info, and plays a
 * shrinking circle animation that hides a view and then finishes the trial screen. A
 * FunctionObserver wraps a SkuDetailsCallback; each map it receives is passed to the callback,
 * which fills the month, year and sale-off year fields on the trial and then shows pack info.
 * UnRevealActivityCoroutine runs the closing animation and calls finish only when it ends.
 */
package com.tp.inappbilling.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import kotlin.jvm.internal.FunctionAdapter

/**
 * In-App Purchase Activity ABTest free trial
 * Free trial
 */
open class IAPActivityAbFreeTrial constructor(){

    protected class SkuDetailsCallback(private val trial: IAPActivityAbFreeTrial) : Function1<HashMap<String, SkuDetails>, Unit> {

        override fun invoke(map: HashMap<String, SkuDetails>) {
            trial
                    .run {
                        // Each field is looked up by its fixed product id; a missing key leaves
                        // that field null.
                        trial.monthSkuDetail = map["com.tp.produce.one_month"]
                        trial.yearSkuDetail = map["com.tp.produce.one_year"]
                        trial.yearSaleOffSkuDetail = map["com.tp.produce.sale.one_year"]
                        // Runs after all three fields are set, so the pack info uses the fresh
                        // values.
                        trial.showSubscribePackInfo(isSaleOff())
                    }
        }
    }

    protected class FunctionObserver(private val function: SkuDetailsCallback) :
            Observer<HashMap<String, SkuDetails>>, FunctionAdapter {

        override val functionDelegate: Function<*>
            get() = function

        /**
         * Two observers are equal when they wrap the same callback, which matches hashCode using
         * the callback's hash.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.functionDelegate
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun onChanged(t: HashMap<String, SkuDetails>) {
            function.invoke(t)
        }
    }

    protected class UnRevealActivityCoroutine(val view: View, private val centerX: Int,
                                           private val centerY: Int, private val trial: IAPActivityAbFreeTrial) {

        private class UnRevealEndListener(val trial: IAPActivityAbFreeTrial, private val view: View)
            : AnimatorListenerAdapter() {
            /**
             * Fires once the circle reaches radius 0: the view is hidden first, then the trial
             * finishes.
             */
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.INVISIBLE
                trial.finish()
            }
        }

        fun unReveal() {
            // The radius is 1.1 times the larger side, so a 1080x1920 view starts at 2112 px.
            val startRadius = view.width.toDouble().coerceAtLeast(view.height.toDouble()) * 1.1

            // creating the UnReveal animator
            val unRevealAnimator = ViewAnimationUtils
                    .createCircularReveal(view,
                            centerX,
                            centerY,
                            startRadius.toFloat(), 0f)

            // adding a listener to hide the view and finish the activity at the end of animation
            unRevealAnimator.addListener(UnRevealEndListener(trial, view))

            // set a suitable duration for unReveal animation
            unRevealAnimator.duration = 500

            // start the animation
            unRevealAnimator.start()
        }
    }
}

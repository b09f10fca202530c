// Stand-in for the Google Mobile Ads Next-Gen SDK's ad request builder base (the SDK is not served):
// its getters hand the builder's fields to the request it builds.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

abstract class n_2<T : n_2<T>>(private val adUnitId: String?) {
    abstract fun p(): T

    private var extras = Bundle()

    /** Network extras sent with the request (e.g. a collapsible banner's placement). */
    fun setExtras(extras: Bundle): T {
        this.extras = extras
        return p()
    }

    /**
     * Fixed values here; only ad unit and extras come from the builder.
     */
    fun a(): Map<String, Bundle> = emptyMap()
    fun d(): String? = adUnitId
    fun e(): Set<String> = emptySet()
    fun f(): String? = null
    fun g(): Map<String, String> = emptyMap()
    fun h(): Bundle = extras
    fun i(): Set<String> = emptySet()
    fun j(): Set<String> = emptySet()
    fun k(): Long = 0L
    fun l(): String? = null
    fun m(): String? = null
    fun n(): Boolean = false
}

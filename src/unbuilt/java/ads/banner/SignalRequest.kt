/*
 * A signal request that carries banner size, video options and auto-refresh data alongside the
 * base signal fields in BaseSignalRequest. Its Builder passes the signal type and the values
 * stored in r_2 straight into the private constructor. Unlike BannerAdRequest2, it allows a null
 * ad unit ID and a null size.
 */
package ads.banner

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.E_2
import com.google.android.libraries.ads.mobile.sdk.common.r_2
import signal.BaseSignalRequest

/** A request object for signals. */
class SignalRequest private constructor(
  signalType: String,
  adUnitId: String?,
  categoryExclusions: LinkedHashSet<String>?,
  contentUrl: String?,
  customTargeting: LinkedHashMap<String, String>?,
  extras: Bundle?,
  keywords: HashSet<String>?,
  neighboringContentUrls: HashSet<String>?,
  adExtras: LinkedHashMap<String, Any?>?,
  publisherProvidedId: String?,
  requestAgent: String?,
  override val adSize: AdSize?,
  override val adSizes: List<AdSize>,
  override val videoOptions: E_2?,
  override val autoRefresh: Boolean,
) :
  BaseSignalRequest(
    signalType,
    adUnitId,
    categoryExclusions,
    contentUrl,
    customTargeting,
    extras,
    keywords,
    neighboringContentUrls,
    adExtras,
    publisherProvidedId,
    requestAgent,
  ),
  AdRequestInfo {
  /** This class is used to build [SignalRequest] objects. */
  class Builder(signalType: String) :
    r_2<Builder>(signalType, null) {
    /**
     * Starts null, so a built request has no single size unless one is assigned.
     */
    private var adSize: AdSize? = null
    private var videoOptions: E_2? = null
    private var autoRefresh: Boolean = false
    /**
     * Starts empty, whereas BannerAdRequest2's Builder seeds the list with the size it is given.
     */
    private var adSizes: List<AdSize> = emptyList()

    /**
     * Builds [SignalRequest] with the values of this builder.
     */
    fun build(): SignalRequest =
      SignalRequest(
        u(),
        d(),
        e(),
        f(),
        g(),
        h(),
        i(),
        j(),
        a(),
        l(),
        m(),
        adSize,
        adSizes,
        videoOptions,
        autoRefresh,
      )

    /**
     * Returns this so inherited setters keep returning the Builder type for chaining.
     */
    override fun p(): Builder = this
  }
}

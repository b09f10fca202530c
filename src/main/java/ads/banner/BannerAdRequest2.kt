/*
 * A banner ad request built only through its nested Builder. The common request fields go to the
 * i_2 base class. The banner-specific size, size list, video options and auto-refresh flag are
 * exposed through AdRequestInfo.
 */
package ads.banner

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.E_2
import com.google.android.libraries.ads.mobile.sdk.common.i_2
import com.google.android.libraries.ads.mobile.sdk.common.n_2

class BannerAdRequest2 private constructor(
    adUnitId: String,
    categoryExclusions: Set<String>,
    contentUrl: String?,
    customTargeting: Map<String, String>,
    extras: Bundle?,
    keywords: Set<String>,
    neighboringContentUrls: Set<String>,
    adExtras: Map<String, Any?>,
    publisherProvidedId: String?,
    requestAgent: String?,
    timeoutMillis: Long,
    override val adSize: AdSize,
    override val adSizes: List<AdSize>,
    override val videoOptions: E_2?,
    override val autoRefresh: Boolean,
    useTestAds: Boolean,
) :
  i_2(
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
    timeoutMillis,
    useTestAds,
  ),
  AdRequestInfo {

  class Builder private constructor(
    adUnitId: String,
    private val adSize: AdSize,
    private val adSizes: List<AdSize>,
  ) : n_2<Builder>(adUnitId) {
    private var videoOptions: E_2? = null
    private var autoRefresh: Boolean = false

    /**
     * Public entry point; the size list starts as just the given size, so AdSize X yields adSizes
     * = listOf(X).
     */
    constructor(adUnitId: String, adSize: AdSize) : this(adUnitId, adSize, listOf(adSize))

    fun setVideoOptions(videoOptions: E_2): Builder {
      this.videoOptions = videoOptions
      // Returns p(), which is this, so calls chain while keeping the Builder type.
      return p()
    }

    /**
     * requireNotNull throws IllegalArgumentException when d() is null; the remaining positional
     * arguments must stay in constructor order, since several share a type and would be silently
     * swapped.
     */
    fun build(): BannerAdRequest2 {
      val adUnitId = requireNotNull(d()) { "Ad unit ID cannot be null." }
      return BannerAdRequest2(
        adUnitId,
        e(),
        f(),
        g(),
        h(),
        i(),
        j(),
        a(),
        l(),
        m(),
        k(),
        adSize,
        adSizes,
        videoOptions,
        autoRefresh,
        n(),
      )
    }

    override fun p(): Builder = this
  }
}

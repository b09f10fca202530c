package com.google.android.libraries.ads.mobile.sdk.common

import ads_mobile_sdk.AdLogger
import android.os.Build
import android.os.Bundle
import com.google.android.gms.common.annotation.KeepForSdk

/** A builder that contains common setters for creating ad and signal requests. */
@KeepForSdk
public abstract class BaseAdRequestBuilder<out T : BaseAdRequestBuilder<T>>
/**
 * adUnitId may be null here; AdRequestBuilder always passes a non-null one.
 */
protected constructor(adUnitId: String?) {

  protected var adUnitId: String? = adUnitId
    private set

  /**
   * Linked collections keep insertion order; keywords and neighboring URLs are hash sets with no
   * defined order.
   */
  protected val categoryExclusions: LinkedHashSet<String> = LinkedHashSet()

  protected var contentUrl: String? = null
    private set

  protected val customTargeting: LinkedHashMap<String, String> = LinkedHashMap()

  protected var extras: Bundle = Bundle()
    private set

  protected val keywords: HashSet<String> = HashSet()

  protected val neighboringContentUrls: HashSet<String> = HashSet()

  protected val extraParameters: LinkedHashMap<String, Any> = LinkedHashMap()

  protected var publisherProvidedId: String? = null
    private set

  protected var extraId: String? = null
    private set

  protected var extraTimestamp: Long = 0L
    private set

  protected var extraFlag: Boolean = false
    private set

  /** Returns this builder as its concrete type. */
  protected abstract fun self(): T

  /** Adds a category to block ads. */
  public fun addCategoryExclusion(categoryExclusion: String): T {
    categoryExclusions.add(categoryExclusion)
    return self()
  }

  /** Adds a keyword to be used as targeting information in ad requests. */
  public fun addKeyword(keyword: String): T {
    keywords.add(keyword)
    return self()
  }

  /** Sets a key-value pair to be used as targeting information in ad requests. */
  public fun addCustomTargeting(key: String, value: String): T {
    customTargeting[key] = value
    return self()
  }

  /**
   * Sets a URL representing the primary content page on which the ad will be shown.
   *
   * @throws IllegalArgumentException if [contentUrl] is empty.
   */
  public fun setContentUrl(contentUrl: String): T {
    require(contentUrl.isNotEmpty()) { "Content URL must be non-empty." }
    this.contentUrl = contentUrl
    return self()
  }

  /** Sets the [Bundle] containing extra values. On API 26 and above a deep copy is stored. */
  public fun setExtras(extraBundle: Bundle): T {
    extras = if (Build.VERSION.SDK_INT >= 26) extraBundle.deepCopy()!! else extraBundle
    return self()
  }

  /**
   * Sets a set of URLs representing the content on neighboring pages on which the ad will be shown
   * on. Empty URLs are skipped.
   */
  public fun setNeighboringContentUrls(neighboringContentUrls: Set<String>): T {
    this.neighboringContentUrls.clear()
    for (url in neighboringContentUrls) {
      if (url.isEmpty()) {
        AdLogger.warn("Neighboring content URL should not be empty.", null)
        continue
      }
      this.neighboringContentUrls.add(url)
    }
    return self()
  }

  /** Sets a publisher provided id. */
  public fun setPublisherProvidedId(publisherProvidedId: String): T {
    this.publisherProvidedId = publisherProvidedId
    return self()
  }
}

/*
 * Exposes Vungle app open ads by handing every call to a VungleInterstitialAdapter, so loading,
 * readiness, showing and cleanup follow the interstitial path. The CloudX app-open listener is
 * wrapped as an interstitial listener, and the delegate is tagged with the app-open format string
 * instead of its own.
 */
package io.cloudx.adapter.vungle

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener

/**
 * App Open format backed by [VungleInterstitialAdapter].
 */
class VungleAppOpenAdapter(
  context: Context,
  serverExtras: Bundle,
  adm: String,
  listener: CloudXAppOpenAdapterListener?,
  logger: CloudXLogger,
) : CloudXAppOpenAdapter() {

  private companion object {
    const val ADAPTER_AD_FORMAT_APP_OPEN = "CloudXAppOpenAdapter"
  }

  /**
   * A null listener stays null, so the delegate then has no one to report callbacks to.
   */
  private val delegate = VungleInterstitialAdapter(
    context = context,
    serverExtras = serverExtras,
    adm = adm,
    listener = listener?.asInterstitialAdapterListener(),
    logger = logger,
    adapterAdFormat = ADAPTER_AD_FORMAT_APP_OPEN,
  )

  override fun destroy() = delegate.destroy()

  override fun isAdReady(): Boolean = delegate.isAdReady()

  override fun load(params: CloudXAdapterLoadParams) = delegate.load(params)

  override fun show(params: CloudXAdapterShowParams) = delegate.show(params)
}

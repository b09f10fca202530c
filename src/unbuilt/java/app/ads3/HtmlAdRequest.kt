/*
 * Declares an internal sm subclass with no behaviour of its own: it takes its inputs in a
 * different order and forwards them to sm's constructor.
 */
package app.ads3

import ads_mobile_sdk.a2_2
import ads_mobile_sdk.c70
import ads_mobile_sdk.dr2
import ads_mobile_sdk.gd3
import ads_mobile_sdk.gv
import ads_mobile_sdk.jk3
import ads_mobile_sdk.oi
import ads_mobile_sdk.px2
import ads_mobile_sdk.sb2
import ads_mobile_sdk.sm
import ads_mobile_sdk.vy0

import com.google.android.libraries.ads.mobile.sdk.common.p_2

import sf.Q_2

/**
 * placementIdWrapperProvider.get() runs once, during construction, so sm receives the resolved
 * sb2, while adComponentProvider is handed on as a provider; the sm arguments must stay in sm's
 * own parameter order.
 */
internal class HtmlAdRequest(
  adSizes: Int,
  minBannerAdWidthDp: Long,
  baseRequest: p_2,
  adConfiguration: a2_2,
  appSettings: oi,
  commonConfiguration: gv,
  requestType: dr2,
  serverTransaction: px2,
  traceMetaSet: gd3,
  csiTicker: c70,
  htmlUtil: vy0,
  webViewFactory: jk3,
  renderId: String,
  adComponentProvider: ComponentProvider<*>,
  placementIdWrapperProvider: ComponentProvider<sb2>,
  uiScope: Q_2,
) :
  sm(
    adComponentProvider,
    csiTicker,
    webViewFactory,
    uiScope,
    htmlUtil,
    appSettings,
    traceMetaSet,
    baseRequest,
    requestType,
    minBannerAdWidthDp,
    adSizes,
    adConfiguration,
    commonConfiguration,
    serverTransaction,
    renderId,
    placementIdWrapperProvider.get(),
  )

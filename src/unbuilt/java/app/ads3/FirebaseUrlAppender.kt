/*
 * Rewrites an ad URL to carry Firebase Analytics ids: the event id replaces a placeholder token,
 * then the app id and app instance id are appended as query parameters.
 */
package app.ads3

import ads_mobile_sdk.FirebaseAnalyticsIds
import ads_mobile_sdk.RemoteFlags

import android.net.Uri

import java.net.MalformedURLException
import java.net.URL

object FirebaseUrlAppender {
  @Throws(MalformedURLException::class)
  fun appendFirebaseIds(
    url: URL,
    firebaseAnalyticsIds: FirebaseAnalyticsIds,
    flags: RemoteFlags?,
  ): URL {
    val urlString = url.toString()
    val placeholder = flags?.getFirebasePlaceholder() ?: "%5Bgw_fbsaeid%5D"
    val uriBuilder = Uri.parse(urlString.replace(placeholder, firebaseAnalyticsIds.appEventId)).run {
      buildUpon().apply {
        appendQueryParameter("gmp_app_id", firebaseAnalyticsIds.appId)
        appendQueryParameter("fbs_aiid", firebaseAnalyticsIds.appInstanceId)
        // build() shows the URL as it now stands, so fbs_aeid is added only when the incoming
        // query lacked it.
        if (build().getQueryParameter("fbs_aeid") == null) {
          appendQueryParameter("fbs_aeid", firebaseAnalyticsIds.appEventId)
        }
      }
    }
    return URL(uriBuilder.build().toString())
  }
}

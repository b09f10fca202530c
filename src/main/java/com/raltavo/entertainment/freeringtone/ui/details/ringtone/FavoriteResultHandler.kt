/*
 * Handles the result of toggling a ringtone's favorite state on the detail screen. A null result
 * only shows a failure toast. Otherwise it refreshes the favorite view, logs analytics, may bump a
 * shared favorite counter, and sends tracking. The shared AppPlaybackControl instance holds both
 * the counter and the last favorited id.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import control.AppPlaybackControl
import analytics.AnalyticsReporter as AnalyticsManager

internal class FavoriteResultHandler(
  private val fragment: DetailRingtoneFragment,
) : (RingtoneModel?) -> Unit {
  override fun invoke(item: RingtoneModel?) {
    if (item != null) {
      fragment.updateFavoriteView(item, isShowToast = true)
      AnalyticsManager.logEvent("e2_r_favorite_ringtone")
      // Maps the fragment's screen to a tracking UI type. Premium, Trending, New Ringtone and Top
      // Down are reported as Collection, and any unlisted screen is reported as Home.
      val uiTypeDefault =
        when (fragment.screenType) {
          ScreenType.DETAIL -> UIType.DETAIL
          ScreenType.DOWNLOAD -> UIType.DOWNLOADED
          ScreenType.FAVORITE -> UIType.FAVORITE
          ScreenType.SEARCH -> UIType.SEARCH
          ScreenType.COLLECTION -> UIType.COLLECTION
          ScreenType.CATEGORY -> UIType.CATEGORY
          ScreenType.PREMIUM -> UIType.COLLECTION
          ScreenType.TRENDING -> UIType.COLLECTION
          ScreenType.NEWRINGTONE -> UIType.COLLECTION
          ScreenType.TOP_DOWN -> UIType.COLLECTION
          else -> UIType.HOME
        }

      // Counts only a favorite being added, and only for an id other than the last one seen.
      // Favoriting, unfavoriting and refavoriting one ringtone therefore adds just one.
      if (item.isFavorite &&
        AppPlaybackControl.AppPlaybackControlFactory
          .instance()
          .lastFavoriteId != item.id
      ) {
        // Starts from 0 when the counter holds no value yet.
        AppPlaybackControl.AppPlaybackControlFactory
          .instance()
          .favoriteCount
          .postValue((AppPlaybackControl.AppPlaybackControlFactory.instance().favoriteCount.value ?: 0) + 1)
      }
      AppPlaybackControl.AppPlaybackControlFactory
        .instance()
        .lastFavoriteId = item.id

      // A ringtone with no url is tracked with hash 0.
      fragment.eventTrackingManager.trackFavorite(
        item.toTrackingRing(),
        item.url?.hashCode() ?: 0,
        if (item.isFavorite) StatusType.OK else StatusType.NOK,
        uiTypeDefault.value,
      )

      fragment.notifyDataChanged(item)
    } else {
      fragment.showToast("Failed")
    }
  }
}

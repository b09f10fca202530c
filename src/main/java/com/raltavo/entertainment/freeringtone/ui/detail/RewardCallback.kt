/*
 * Each read returns a new ProgressListener. When loading starts, it marks the reward popup as the
 * explain step, checks storage permission and shows a rewarded ad. When loading ends, it calls
 * onRewardExplained.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import callbacks.ProgressListener
import com.tp.tracking.event.PopUpReward

internal val DetailFragment.rewardCallback: ProgressListener
    get() =
        object : ProgressListener {
            override fun onLoadStart() {
                if (!isAdded) return // ⛔️ Skip if not attached
                popUpReward = PopUpReward.EXPLAIN

                checkStoragePermission()
                showRewardedAd()
            }

            override fun onLoadEnd() {
                onRewardExplained()
            }
        }

/*
 * Sets the active or inactive favorite drawable. A scale pulse on the button container plays only
 * when marking as favorite and animateScaleUp is true.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import app.res.IconIds
import app.util.animateScalePulse

internal suspend fun DetailFragment.updateFavoriteIcon(
        favorite: Boolean,
        animateScaleUp: Boolean,
    ) {
        val resId =
            if (favorite) {
                IconIds.icFavoriteActive
            } else {
                IconIds.icFavoriteInactive
            }

        binding.icFavorite.setImageResource(resId)

        if (favorite && animateScaleUp) {
            // Posting queues the pulse on the view's message queue, so it runs after this call
            // returns rather than inline.
            binding.icFavorite.post {
                binding.icFavorite.animateScalePulse(
                    container = binding.btnFavorite,
                )
            }
        }
    }

/*
 * Switches between the download and downloaded controls, then starts the pulse animation.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

internal suspend fun DetailFragment.updateDownloadVisibility(isOnline: Boolean) {
        // Hidden download views stay INVISIBLE and keep their layout space, while hidden
        // downloaded views become GONE.
        binding.btnDownload.isInvisible = !isOnline
        binding.tvDownload.isInvisible = !isOnline

        binding.btnDownloaded.isVisible = !isOnline
        binding.tvDownloaded.isVisible = !isOnline

        startPulseAnimation()
    }

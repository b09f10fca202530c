package com.raltavo.entertainment.freeringtone.ui.detail

import kotlinx.coroutines.delay

/**
     * 1. Khi click item đầu tiên, thì viewpager giữ nguyên
     * 2. Item khác item đầu thì mới đổi item viewpager
     */
    private suspend fun DetailFragment.onClickListHashtagDetail(position: Int) {
        // The first item keeps the pager in place and reruns selection handling.
        if (position == 0) {
            doOnPagerSelected(position = position)
        } else {
            // Jumping away and back after 200 ms forces a page change even if already on this
            // position.
            binding.pager.setCurrentItem(position + 1, false)
            delay(200)

            binding.pager.setCurrentItem(position, false)
        }
    }

package com.raltavo.entertainment.freeringtone.ui.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private fun DetailFragment.startRippleAnimation() {
        // Animator điều khiển tỷ lệ kích thước
        val scaleX =
            ObjectAnimator.ofFloat(binding.viewRipple, View.SCALE_X, 1f, 2f).apply {
                // The infinite repeat means the ripple only ends when cancelAnimations runs.
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
            }

        val scaleY =
            ObjectAnimator.ofFloat(binding.viewRipple, View.SCALE_Y, 1f, 2f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
            }

        // Animator điều khiển độ trong suốt
        val alpha =
            ObjectAnimator.ofFloat(binding.viewRipple, View.ALPHA, 1f, 0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
            }
        // The previous set is cancelled before a fresh set replaces the reference.
        setAnimator?.cancel()
        setAnimator = AnimatorSet()

        setAnimator?.playTogether(scaleX, scaleY, alpha)
        // Setting duration on the set overrides each child animator, giving a 1000 ms cycle.
        setAnimator?.duration = 1000 // Thời gian lặp

        setAnimator?.start()


        // Cancelling the old timer keeps a stale job from stopping this newer ripple early.
        rippleJob?.cancel() // tránh chồng job
        rippleJob =
            viewLifecycleOwner.lifecycleScope.launch {
                startRippleAnimationDelayed()
            }
    }

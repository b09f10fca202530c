package com.tp.inappbilling.utils

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.config.SaleOffManager

/**
 * The sale-off countdown: shows the time left as hh:mm:ss, once a second, and calls [onFinish]
 * when it reaches zero. A deadline already passed finishes at once.
 */
class CountDownSaleOffTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null

    fun startCountDown(millisLeft: Long, onFinish: () -> Unit) {
        // Only one timer runs: a new start cancels the old one, and its onFinish with it.
        stopCountDown()
        // A negative time becomes 0, so a passed deadline finishes at once. Ticks every 1000 ms.
        timer = object : CountDownTimer(millisLeft.coerceAtLeast(0L), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                SaleOffManager.showCountdownHms(this@CountDownSaleOffTextView, millisUntilFinished)
            }

            override fun onFinish() {
                SaleOffManager.showCountdownHms(this@CountDownSaleOffTextView, 0L)
                onFinish()
            }
        }.start()
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window.
        stopCountDown()
        super.onDetachedFromWindow()
    }
}

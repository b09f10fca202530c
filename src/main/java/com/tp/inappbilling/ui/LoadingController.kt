/*
 * Shows and hides one LoadingDialog, created on the first show, according to the lifecycle it
 * observes. show works only between resume and pause, and destroy disables the controller and
 * dismisses the dialog. The isShowing flag turns a repeated show or hide into a no-op.
 */
package com.tp.inappbilling.ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LoadingController constructor(private val context: Context) :
    LifecycleObserver {
    private var isShowing = false
    private var enable = false
    private var loadingDlg: LoadingDialog? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        enable(false)
        hide()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        enable(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        enable(false)
    }

    fun enable(enable: Boolean) {
        this.enable = enable
    }

    fun show() {
        // A show call made while paused is dropped, not queued, so a later resume does not bring
        // the dialog back.
        if (enable && !isShowing) {
            isShowing = true
            if (loadingDlg == null) {
                loadingDlg = LoadingDialog(context)
            }
            loadingDlg?.show()
        }
    }

    fun hide() {
        if (isShowing) {
            isShowing = false
            // The dialog object is kept after dismissal and reused by the next show.
            loadingDlg?.dismiss()
        }
    }
}

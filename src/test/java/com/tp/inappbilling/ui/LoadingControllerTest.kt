package com.tp.inappbilling.ui

import androidx.activity.ComponentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoadingControllerTest {
    @Test
    fun theLoadingDialogShowsOnlyWhileTheScreenIsResumed() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = screen.get().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
        val loading = LoadingController(activity).also { activity.lifecycle.addObserver(it) }

        // The activity is only created, not started or resumed, so show() must put up no dialog
        // yet.
        loading.show()
        assertNull(ShadowDialog.getLatestDialog())

        screen.start().resume()
        loading.show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // hide() still has to dismiss the dialog shown while resumed, even after the screen has
        // paused.
        screen.pause()
        loading.hide()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}

package com.raltavo.entertainment.freeringtone

import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun startCreatesTheManifestsApplicationAndRunsItsStartWork() {
        // The cast holds because Robolectric runs the tests in TestMainApplication, a
        // MainApplication subclass.
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertSame(app, MainApplication.getInstance())
        assertNotNull(AppPrefs.getInstance())
        // The app's start initialises WorkManager.
        assertTrue(WorkManager.isInitialized())
    }
}

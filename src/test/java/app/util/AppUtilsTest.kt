package app.util

import android.provider.Settings
import com.raltavo.entertainment.freeringtone.TestMainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class AppUtilsTest {

    @Test
    fun buildIdListKeepsEnabledHighFloorsBeforeTheNormalUnit() {
        // Disabled and empty ids are both left out; the normal unit comes last in both cases.
        assertEquals(
            listOf("high1", "normal"),
            AppUtils.buildIdList("", "high1", "high2", "normal", false, true, false)
        )
        assertEquals(
            listOf("top", "high2", "normal"),
            AppUtils.buildIdList("top", "", "high2", "normal", true, true, true)
        )
    }

    @Test
    fun requestIdsComeFromTheAndroidIdAndTheAppIdBeforeItsVersion() {
        val app = RuntimeEnvironment.getApplication()
        // Sets ANDROID_ID so the token has a known value; it comes back unchanged.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals("9774d56d682e549c", AppUtils.getHexToken())
        // Everything from the "v" onward is dropped: "ab12v3" becomes "ab12".
        assertEquals("ab12", AppUtils.stripVersionSuffix("ab12v3"))
    }
}

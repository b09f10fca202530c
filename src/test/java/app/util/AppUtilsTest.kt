package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

class AppUtilsTest {

    @Test
    fun buildIdListKeepsEnabledHighFloorsBeforeTheNormalUnit() {
        assertEquals(
            listOf("high1", "normal"),
            AppUtils.buildIdList("", "high1", "high2", "normal", false, true, false)
        )
        assertEquals(
            listOf("top", "high2", "normal"),
            AppUtils.buildIdList("top", "", "high2", "normal", true, true, true)
        )
    }
}

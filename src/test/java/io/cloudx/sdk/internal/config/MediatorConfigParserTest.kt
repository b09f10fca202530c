package io.cloudx.sdk.internal.config

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The waterfall (load plan) an ad unit's config describes, and the branches that reject it. */
@RunWith(RobolectricTestRunner::class)
class MediatorConfigParserTest {

    /**
     * These two are the only mediators a plan may name; "unity" is undeclared below.
     */
    private val mediators = JSONObject(
        """{"mediators": [{"mediatorName": "applovin"}, {"mediatorName": "cloudx"}]}"""
    ).parseMediators()!!

    /**
     * Null means the whole plan was rejected.
     */
    private fun plan(json: String) = JSONObject(json).parseLoadPlan("unit-1", mediators)

    @Test
    fun loadPlanKeepsTheWaterfallOrderAndThePostBid() {
        val plan = plan(
            """{"loadPlan": {"groups": [
                 {"mediators": [{"mediatorName": "cloudx", "mediatorDisplayName": "CloudX", "timeoutMs": 3000}]},
                 {"mediators": [{"mediatorName": "applovin", "mediatorDisplayName": "MAX"}]}],
               "postBid": {"mediatorName": "applovin", "mediatorDisplayName": "MAX"}}}"""
        )!!
        // Group order from the config is kept: "cloudx" first, then "applovin".
        assertEquals(listOf("cloudx", "applovin"), plan.groups.map { it.mediators.single().mediatorName })
        // timeoutMs is read as a Long.
        assertEquals(3000L, plan.groups[0].mediators[0].timeoutMs)
        assertEquals("applovin", plan.postBid?.mediatorName)
    }

    @Test
    fun invalidPlansAreDroppedWhole() {
        // A post-bid that is not AppLovin, an undeclared mediator and an empty group each reject the plan.
        assertNull(plan("""{"loadPlan": {"groups": [{"mediators": [{"mediatorName": "cloudx", "mediatorDisplayName": "C"}]}],
                          "postBid": {"mediatorName": "cloudx", "mediatorDisplayName": "C"}}}"""))
        assertNull(plan("""{"loadPlan": {"groups": [{"mediators": [{"mediatorName": "unity", "mediatorDisplayName": "U"}]}]}}"""))
        assertNull(plan("""{"loadPlan": {"groups": [{"mediators": []}]}}"""))
        // A config with no "loadPlan" key also gives null.
        assertNull(plan("""{"other": 1}"""))
    }

    @Test
    fun duplicateMediatorNamesInvalidateTheList() {
        assertNull(JSONObject("""{"mediators": [{"mediatorName": "cloudx"}, {"mediatorName": "cloudx"}]}""").parseMediators())
        // A missing "mediators" key is an empty list, not null. Only the duplicate case rejects
        // the list.
        assertEquals(emptyList<Config.Mediator>(), JSONObject("{}").parseMediators())
    }
}

package ui.category.detail

import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryDetailFragmentTest {
    private val server = ContentServer().start()
    private val deps = BrowseDeps(server.url)

    @After
    fun stop() = server.stop()

    private fun open(rewardInterShown: Boolean): Pair<BrowseHostActivity, CategoryDetailFragment> {
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(CategoryDetailViewModel::class.java to {
            CategoryDetailViewModel(
                CategoryRepository("mobile-id", deps.api, deps.prefs, deps.session),
                RingtoneRepository("mobile-id", deps.api, deps.prefs, deps.session, deps.config, deps.app),
                deps.prefs, deps.session
            )
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        val fragment = CategoryDetailFragment.newInstance("2", "Funny", null, rewardInterShown) as CategoryDetailFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "category").commitNow()
        return activity to fragment
    }

    @Test
    fun aCategoryOpensWithItsRingtonesFromTheServer() {
        val (_, fragment) = open(rewardInterShown = true)
        idleUntil { fragment.adapter.itemCount > 0 }
        // The stand-in's "Funny" category holds 25 ringtones.
        assertEquals(25, fragment.adapter.currentList.size)
        assertEquals(fragment.adapter, fragment.binding.itemList.adapter)
        assertEquals("Funny", fragment.binding.titleText.text.toString())
    }

    @Test
    fun backFromACategoryShowsTheInterstitialToAFreeUser() {
        val (activity, fragment) = open(rewardInterShown = false)
        fragment.onBackPressed()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CustomAdsInterNativeActivity::class.java.name, started.component?.className)
    }
}

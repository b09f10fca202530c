package ui.category.detail

import android.view.View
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
    // A category of 50 ringtones: two pages of the screen's 40.
    private val server = ContentServer(perCategory = 50).start()
    private val deps = BrowseDeps(server.url)

    @After
    fun stop() = server.stop()

    private fun open(rewardInterShown: Boolean): Pair<BrowseHostActivity, CategoryDetailFragment> {
        // The component has to be set before buildActivity, because the fragment reads it when it
        // is attached.
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(CategoryDetailViewModel::class.java to {
            CategoryDetailViewModel(
                CategoryRepository("mobile-id", deps.api, deps.prefs, deps.session),
                RingtoneRepository("mobile-id", deps.api, deps.prefs, deps.session, deps.config, deps.app),
                deps.prefs, deps.session
            )
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        // The last argument decides what back does: false makes back start the interstitial, as
        // the second test expects.
        val fragment = CategoryDetailFragment.newInstance("2", "Funny", null, rewardInterShown) as CategoryDetailFragment
        // commitNow attaches the fragment before returning, so injection and view creation have
        // already run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "category").commitNow()
        return activity to fragment
    }

    @Test
    fun aCategoryOpensWithItsFirstPageFromTheServerAndAddsTheNextAtItsEnd() {
        val (_, fragment) = open(rewardInterShown = true)
        idleUntil { fragment.adapter.itemCount > 0 }
        assertEquals(40, fragment.adapter.currentList.size)
        assertEquals(fragment.adapter, fragment.binding.itemList.adapter)
        assertEquals("Funny", fragment.binding.titleText.text.toString())

        val list = fragment.binding.itemList
        // A fixed 400 px height lets 40 rows overflow. The 100,000 px scroll goes past the end and
        // asks for the next page: 40 + 10 = 50.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        list.scrollBy(0, 100_000)
        idleUntil { fragment.adapter.itemCount == 50 }
        // Distinct ids: the second page adds its 10 rows without repeating the first 40.
        assertEquals(50, fragment.adapter.currentList.map { it.id }.toSet().size)
    }

    @Test
    fun backFromACategoryShowsTheInterstitialToAFreeUser() {
        val (activity, fragment) = open(rewardInterShown = false)
        fragment.onBackPressed()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CustomAdsInterNativeActivity::class.java.name, started.component?.className)
    }
}

/*
 * Opens CollectionDetailFragment in BrowseHostActivity against a local ContentServer and checks
 * its rows, its title and its banner slot. openDrumsCollection installs a component whose
 * view-model map builds CollectionViewModel from BrowseDeps, starts the host, adds the fragment
 * with commitNow and waits until the adapter has rows; both tests start from it.
 */
package ui.collection

import android.view.View
import app.state.AdVisibilityEvent
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.category.detail.BrowseComponent
import ui.category.detail.BrowseDeps
import ui.category.detail.BrowseHostActivity
import ui.category.detail.idleUntil

@RunWith(RobolectricTestRunner::class)
class CollectionDetailFragmentTest {
    private val server = ContentServer().start()
    private val deps = BrowseDeps(server.url)

    @After
    fun stop() = server.stop()

    private fun openDrumsCollection(): Pair<BrowseHostActivity, CollectionDetailFragment> {
        // Set before the host is built, so the component is in place by the time the fragment is
        // created and asks for its view model.
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(CollectionViewModel::class.java to {
            CollectionViewModel(RingtoneRepository("mobile-id", deps.api, deps.prefs, deps.session, deps.config, deps.app), deps.prefs, deps.session)
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        val fragment = CollectionDetailFragment.newInstance("drums", "Drums", true) as CollectionDetailFragment
        // commitNow runs the transaction at once, so the fragment's view and adapter exist before
        // the wait starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "collection").commitNow()
        idleUntil { fragment.adapter.itemCount > 0 }
        return activity to fragment
    }

    @Test
    fun aCollectionOpensWithTheRingtonesOfItsHashtag() {
        val fragment = openDrumsCollection().second

        // The stand-in tags 13 of its ringtones "drums".
        assertEquals(13, fragment.adapter.currentList.size)
        // Every row's name carries the collection's title.
        assertTrue(fragment.adapter.currentList.all { it.name.contains("Drums") })
        assertEquals("Drums", fragment.binding.titleText.text.toString())
        // The session records that a detail screen is showing.
        assertTrue(deps.session.isShowingScreen)
    }

    @Test
    fun anAppOpenAdStillHidesTheBannerAfterTheCollectionsViewIsBuiltAgain() {
        val (activity, fragment) = openDrumsCollection()
        val fm = activity.supportFragmentManager

        // The view goes and comes back while the fragment itself stays (as on return from a screen above it).
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        idleUntil { fragment.view != null }

        // The visibility is read right after the post, with no looper idling between them.
        EventBus.getDefault().post(AdVisibilityEvent(true))
        // The banner slot (its container) keeps its space but is hidden under the app-open ad.
        assertEquals(View.INVISIBLE, fragment.binding.leftContainer.visibility)
    }
}

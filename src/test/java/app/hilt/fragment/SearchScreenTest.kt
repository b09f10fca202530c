package app.hilt.fragment

import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding2.RecyclerListBinding
import app.adapter.SuggestionAdapter
import app.collection.RingtoneAdapter
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search screen as the app's own graph injects it over the main screen (TestMainApplication). */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    /**
     * A getter, so each use reads the current instance; Robolectric makes a new application for
     * each test.
     */
    private val main get() = MainApplication.getInstance()

    @Before
    fun online() {
        com.raltavo.entertainment.freeringtone.deviceOnline(main)
    }

    private fun idleUntil(done: () -> Boolean) {
        // Two limits apply. Each round advances the looper 50 ms, so 200 rounds is 10 s of looper
        // time; 20 s is the wall-clock cap. A timeout returns quietly and leaves the failure to
        // the caller's asserts.
        val end = System.currentTimeMillis() + 20_000
        var rounds = 0
        while (!done() && System.currentTimeMillis() < end && rounds++ < 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The main screen with the search screen over its pages. */
    private fun openSearch(): FragmentComponent {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.selectTab(R.id.tabSearch)
        // This is re-read on every poll because the fragment is added later. The as? cast yields
        // null until it is there.
        val search = { home.supportFragmentManager.findFragmentById(R.id.mainContainer) as? FragmentComponent }
        idleUntil { search()?.view != null }
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return search()!!
    }

    private fun results(search: FragmentComponent): SearchResultFragment {
        val result = { search.childFragmentManager.findFragmentByTag("search_result") as SearchResultFragment? }
        // More than one row is required, because the first row of results can be a section title
        // alone.
        idleUntil { result()?.view != null && result()!!.binding.recyclerView.adapter!!.itemCount > 1 }
        return result()!!
    }

    /**
     * A RecyclerView makes view holders only after layout. measure(0, 0) is unbounded, and the
     * layout box is 1080×1920.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun theTrendingRowShowsTheServersKeywords() {
        val row = openSearch().binding.listOne
        idleUntil { (row.adapter?.itemCount ?: 0) > 0 }
        // The content stand-in's trending keywords (its six hashtags), of which the row keeps five.
        assertEquals(5, row.adapter!!.itemCount)
    }

    @Test
    fun typingShowsTheServersSuggestionsAndASearchedKeyIsInTheHistoryAfter() {
        val search = openSearch()
        val suggestions = search.binding.listTwo.adapter as SuggestionAdapter

        // false only types, so suggestions load without a search.
        search.binding.searchView.setQuery("fun", false)
        idleUntil { suggestions.getSuggestionAt(0) != null }
        assertEquals("funny", suggestions.getSuggestionAt(0)!!.searchkey)

        // true submits, which opens the results and stores the keyword in the history.
        search.binding.searchView.setQuery("funny", true)
        results(search)
        // The test returns to the search screen and empties the query, so the history is listed
        // again.
        search.childFragmentManager.popBackStackImmediate()
        search.binding.searchView.setQuery("", false)
        // This waits for both the history mode and the stored key, since either can lag the other.
        idleUntil { suggestions.getSuggestionAt(0)?.searchkey == "funny" && suggestions.isQueryMode() }
        assertEquals("funny", suggestions.getSuggestionAt(0)?.searchkey)
    }

    @Test
    fun anArtistOfTheResultsOpensItsPageWithItsRingtones() {
        val search = openSearch()
        search.binding.searchView.setQuery("piano", true)
        val list = results(search).binding.recyclerView
        // The artist section comes first: its title, then the row of artists.
        val artistRow = { (list.laidOut().findViewHolderForAdapterPosition(1)?.itemView?.let { DataBindingUtil.getBinding<ViewDataBinding>(it) } as? RecyclerListBinding)?.recyclerList }
        idleUntil { artistRow() != null }
        val row = artistRow()!!.laidOut()
        // On failure, the message shows the artist count next to the shown views.
        assertTrue("artists: ${row.adapter?.itemCount}, shown: ${row.childCount}", row.childCount > 0)
        row.getChildAt(0).performClick()

        val artist = { search.childFragmentManager.findFragmentByTag("artist_detail") as ArtistDetailFragment? }
        val shown = { (artist()?.binding?.recyclerView?.adapter as RingtoneAdapter?)?.currentList.orEmpty() }
        idleUntil { shown().isNotEmpty() }
        assertEquals("Piano", artist()!!.binding.subtitleText.text.toString())
        // Every ringtone on the artist page must carry the "piano" hashtag.
        assertTrue(shown().all { ringtone -> ringtone.listHashtags.orEmpty().any { it.hashtag == "piano" } })
    }
}

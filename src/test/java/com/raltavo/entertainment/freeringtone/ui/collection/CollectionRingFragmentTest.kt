package com.raltavo.entertainment.freeringtone.ui.collection

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The earlier version's collection grid (nothing in the program opens it), shown on the main
 * screen: its view model from the app's graph loads the collections from the content stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionRingFragmentTest {
    /**
     * Sleeping lets the background loads run, and idling runs what they post to the main thread.
     * After 20 s it stops, so a load that never ends fails the assertion instead of hanging.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theGridShowsTheServersCollectionsAndKeepsThemForTheNextOpen() {
        CollectionViewModel.cachedList.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = CollectionRingFragment()
        main.showFragment(page, R.id.mainContainer, true, CollectionRingFragment.TAG)
        idleUntil { page.isInitialized() && page.viewModel.adapter.listData.isNotEmpty() }

        // The content stand-in's collections, not the bundled top lists the load falls back to.
        assertEquals(listOf("Relaxing", "Funny", "Classic"), page.viewModel.adapter.listData.map { it.name })
        val grid = page.dataBinding.recyclerView
        // Robolectric lays nothing out by itself; without a measure and layout the grid has no
        // child rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        assertEquals("Relaxing", grid.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("Relaxing", "Funny", "Classic"), CollectionViewModel.cachedList.map { it.name })
    }

    /** The G2 screen that holds the grid (none in the program does): its root, a plain container with an id, takes the screens pushed on it. */
    class Host : BaseFragment() {
        /**
         * Any layout works here as long as its root is a plain container with an id.
         */
        override fun getLayoutId() = R.layout.activity_detail
    }

    @Test
    fun aTileOpensItsListWithThatCollectionsRingtones() {
        CollectionViewModel.cachedList.clear()
        val host = Host()
        Robolectric.buildActivity(MainActivity::class.java).setup().get().showFragment(host, R.id.mainContainer, true, "Host")
        shadowOf(Looper.getMainLooper()).idle()
        val page = CollectionRingFragment()
        // Pushed as the host's child, so the tile's list opens in the host's child fragment
        // manager, where it is looked up by tag.
        host.pushChildFragment(page)
        idleUntil { page.isInitialized() && page.viewModel.adapter.listData.isNotEmpty() }
        val grid = page.dataBinding.recyclerView
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)

        grid.getChildAt(0).performClick()
        val list = { host.childFragmentManager.findFragmentByTag(ListRingtoneFragment.TAG) as? ListRingtoneFragment }
        idleUntil { list()?.isInitialized() == true && list()!!.viewModel.adapter.listData.isNotEmpty() }
        assertEquals("Relaxing", list()!!.dataBinding.txtTitle.text.toString())
        // Every ringtone of the opened list carries the collection's name and a space as its
        // prefix.
        assertTrue(list()!!.viewModel.adapter.listData.all { it.name.startsWith("Relaxing ") })
    }
}

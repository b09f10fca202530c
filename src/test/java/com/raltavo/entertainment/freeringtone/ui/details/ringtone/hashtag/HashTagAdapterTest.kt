/*
 * Checks the hashtag adapter under Robolectric in two ways. The first test creates and binds one
 * holder by hand to check the row's "#"-prefixed text and the click callback. The second hosts the
 * adapter in a RecyclerView that is laid out, replaces the list, and reads what the row already on
 * screen shows after the next layout.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HashTagAdapterTest {
    @Test
    fun aRowShowsItsHashtagAndATapReportsThatTag() {
        // Two tags are used so that position 1 can be bound. The tap must hand back that exact
        // object, not an equal copy, which assertSame checks.
        val tags = listOf(HashTagsRing(1, "love", "Love"), HashTagsRing(2, "funny", "Funny"))
        val adapter = HashTagAdapter().apply { setItems(tags) }
        var tapped: HashTagsRing? = null
        adapter.onClickedItem = { tapped = it }
        // A plain FrameLayout is enough as the parent to inflate a holder that is then bound
        // directly.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("#Funny", holder.binding.tvHashTag.text.toString())
        holder.binding.tvHashTag.performClick()
        assertSame(tags[1], tapped)
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun aNewListShowsItsTagsInTheRowsAlreadyOnScreen() {
        val adapter = HashTagAdapter().apply { setItems(listOf(HashTagsRing(1, "love", "Love"))) }
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Measures at an exact 1080x1920 and lays out, so the RecyclerView attaches and binds the
        // rows that fit.
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        layOut()

        adapter.setItems(listOf(HashTagsRing(2, "funny", "Funny")))
        // A second layout after setItems gives the RecyclerView the chance to rebind position 0
        // with the new list.
        layOut()

        // The cast fails if the row at position 0 is missing or is not a HashTagVH.
        val holder = list.findViewHolderForAdapterPosition(0) as HashTagAdapter.HashTagVH
        assertEquals("#Funny", holder.binding.tvHashTag.text.toString())
    }
}

package com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag

import android.widget.FrameLayout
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
        val tags = listOf(HashTagsRing(1, "love", "Love"), HashTagsRing(2, "funny", "Funny"))
        val adapter = HashTagAdapter().apply { setItems(tags) }
        var tapped: HashTagsRing? = null
        adapter.onClickedItem = { tapped = it }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // View type 0; the parent only supplies the context and layout params.
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 1)
        // The row shows the display name with "#", not the key: "Funny", not "funny".
        assertEquals("#Funny", holder.binding.tvHashTag.text.toString())
        holder.binding.tvHashTag.performClick()
        assertSame(tags[1], tapped)
        assertEquals(2, adapter.itemCount)
    }
}

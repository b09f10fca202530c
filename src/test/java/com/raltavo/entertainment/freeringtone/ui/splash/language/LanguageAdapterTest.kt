package com.raltavo.entertainment.freeringtone.ui.splash.language

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.LanguageModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The onboarding language list: a tap picks that language and only its row shows the check mark. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class LanguageAdapterTest {

    @Test
    fun tappingARowPicksItsLanguageAndMarksOnlyThatRow() {
        // No RecyclerView holds these rows, so the test creates, binds and rebinds each holder
        // itself.
        val context = RuntimeEnvironment.getApplication()
        val languages = listOf(LanguageModel("English", 0, "en"), LanguageModel("Deutsch", 0, "de"))
        val picked = mutableListOf<String>()
        // The click callback records every language code it receives, so the test sees exactly
        // which taps reached it.
        val adapter = LanguageAdapter(languages) { picked.add(it.lang) }
        val parent = FrameLayout(context)
        // One holder per row, each bound once; the parent only supplies layout params for
        // inflating the row.
        val holders = languages.indices.map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals("Deutsch", holders[1].itemView.findViewById<TextView>(R.id.tvLanguage).text.toString())

        holders[1].itemView.performClick()
        // Nothing rebinds the rows after the click, so both are bound again here, and the check
        // marks are read from the rebound views.
        languages.indices.forEach { adapter.onBindViewHolder(holders[it], it) }

        // A single tap gives a single pick, with no extra callback from rebinding.
        assertEquals(listOf("de"), picked)
        assertEquals(View.GONE, holders[0].itemView.findViewById<View>(R.id.ivCheck).visibility)
        assertEquals(View.VISIBLE, holders[1].itemView.findViewById<View>(R.id.ivCheck).visibility)
    }
}

package app.view

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewParentsTest {
    @Test
    fun theAttachedParentComesFirstThenTheTaggedOne() {
        val context = RuntimeEnvironment.getApplication()
        val view = View(context)
        // A view with neither a parent nor a tag has no parent.
        assertNull(view.findViewParent())
        val tagged = FrameLayout(context)
        view.setTag(ViewTags.parent, tagged)
        assertSame(tagged, view.findViewParent())
        val attached = FrameLayout(context).apply { addView(view) }
        // The attached parent wins even though the tag is still set.
        assertSame(attached, view.findViewParent())
    }
}

// The start command's host: runs the program under Robolectric from its manifest (the Application,
// then the launcher activity and each activity the program starts after it; a screen that waits
// for its user is moved on by tapping its labelled controls), prints what each screen shows and
// writes a picture of it to target/screens/. Robolectric draws no pixels on this
// machine, so the picture is drawn here from the view tree: backgrounds (colours, shapes and
// gradients), image views as their drawable's colour and texts at their bounds.
// Run: mvn -B -o test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false -Dkotlin.compiler.daemon=false
package com.raltavo.entertainment.freeringtone.start

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.awt.Color
import java.awt.Font
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // Null when the manifest declares no launcher activity.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) println("The manifest names no launcher activity.")
        var screen = 0
        // MAX_SCREENS caps the chain, so activities that start each other in a loop still end
        // after 6 screens.
        while (intent != null && screen < MAX_SCREENS) {
            screen++
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() takes the activity through create, start, postCreate, resume and visible,
            // with the intent that started it.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // The program's own timers and loads run on the main looper: give them time to finish.
            var next = settle(app)
            val root = activity.window.decorView
            shoot(root, screen, type, 0)
            // A screen that starts nothing waits for its user (the onboarding pages): the run taps,
            // as a reader would, a control whose words say it moves on, else the next labelled one,
            // and pictures each page it reaches.
            var page = 0
            // Pages are told apart by their words, so a page reached again is not pictured twice.
            val seen = mutableSetOf(words(root))
            // For each page's words, the labels already tapped there; a page reached again never
            // repeats a tap, and the loop ends once every control has been tried.
            val tried = mutableMapOf<List<String>, MutableSet<String>>()
            while (next == null && page < MAX_PAGES) {
                val done = tried.getOrPut(words(root)) { mutableSetOf() }
                // With no untried control left, next stays null and the whole run ends after this
                // screen.
                val target = controls(root).firstOrNull { it.text.toString() !in done } ?: break
                done += target.text.toString()
                println("tap: \"${target.text}\"")
                target.performClick()
                // A page is pictured once it shows (a page may move on by itself a little later).
                for (steps in listOf(SHORT_STEPS, STEPS)) {
                    next = settle(app, steps)
                    if (next != null) break
                    // A pager's page change slides under Robolectric without reaching its end: let it land.
                    pagers(root).forEach { it.setCurrentItem(it.currentItem, false) }
                    shadowOf(Looper.getMainLooper()).idle()
                    if (seen.add(words(root))) {
                        page++
                        shoot(root, screen, type, page)
                    }
                }
            }
            // A null intent ends the run.
            intent = next
        }
    }

    private fun settle(app: android.app.Application, steps: Int = STEPS): Intent? {
        for (i in 0 until steps) {
            // idleFor moves the main looper's clock forward and runs whatever falls due in that
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            // nextStartedActivity also removes the intent it returns, so each start is handled
            // once.
            shadowOf(app).nextStartedActivity?.let { return it }
        }
        return null
    }

    private fun shoot(root: View, screen: Int, type: Class<*>, page: Int) {
        // Page numbers are shown from 2, since the first page is unnumbered: screen 3, page 1
        // becomes "03-<simple name>-2.png".
        println("== Screen $screen: ${type.name}${if (page > 0) " (page ${page + 1})" else ""}")
        printTree(root, "")
        val png = File("target/screens/%02d-%s%s.png".format(screen, type.simpleName, if (page > 0) "-${page + 1}" else ""))
        draw(root, png)
        println("picture: ${png.path}")
    }

    private fun pagers(view: View): List<ViewPager2> =
        if (view is ViewPager2) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { pagers(view.getChildAt(it)) } else emptyList()

    /** The words on screen, in tree order. */
    private fun words(view: View): List<String> =
        if (!view.isShown) emptyList()
        else if (view is ViewGroup) (0 until view.childCount).flatMap { words(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() && view.getGlobalVisibleRect(Rect()) })

    /** The labelled controls on screen: the ones whose words say they move on first. */
    private fun controls(view: View): List<TextView> {
        val all = mutableListOf<TextView>()
        fun walk(v: View) {
            if (!v.isShown) return
            // Only visible, clickable, labelled TextViews count; an image-only control is never
            // tapped.
            if (v is TextView && v.hasOnClickListeners() && v.text.isNotEmpty() && v.getGlobalVisibleRect(Rect())) all += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        // The sort is stable: labels matching ON_WORDS come first in that list's order, all others
        // follow in tree order. For example, "Skip" sorts at 2, ahead of an unmatched label at 5.
        return all.sortedBy { c -> ON_WORDS.indexOfFirst { c.text.toString().startsWith(it) }.let { if (it < 0) ON_WORDS.size else it } }
    }

    private fun printTree(view: View, indent: String) {
        // Invisible and gone views are skipped together with their subtrees.
        if (view.visibility != View.VISIBLE) return
        // Ids made at runtime have no resource entry, and the lookup throws for them; such views
        // print without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }

    private fun draw(root: View, file: File) {
        // BufferedImage rejects a zero width or height, which a root not yet laid out would have.
        val image = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        fun paint(view: View, x: Int, y: Int) {
            if (view.visibility != View.VISIBLE) return
            view.background?.let { fill(g, it, x, y, view.width, view.height) }
            if (view is ImageView) view.drawable?.let { fill(g, it, x, y, view.width, view.height, true) }
            if (view is TextView && view.text.isNotEmpty()) {
                // The true flag keeps the colour's alpha.
                g.color = Color(view.currentTextColor, true)
                // textSize is already in pixels; it is kept at 8 px or more so tiny text still
                // shows.
                g.font = Font(Font.SANS_SERIF, Font.PLAIN, view.textSize.toInt().coerceAtLeast(8))
                // Each line where the view's horizontal gravity puts it.
                val across = Gravity.getAbsoluteGravity(view.gravity, view.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
                // START and END were resolved to LEFT and RIGHT above, so only those and centre
                // need cases.
                view.text.toString().split('\n').forEachIndexed { i, line ->
                    val w = g.fontMetrics.stringWidth(line)
                    val left = when (across) {
                        Gravity.CENTER_HORIZONTAL -> x + (view.width - w) / 2
                        Gravity.RIGHT -> x + view.width - view.paddingRight - w
                        else -> x + view.paddingLeft
                    }
                    // drawString takes a baseline: the ascent drops the first line inside the
                    // padding, and each further line moves down by one font height.
                    g.drawString(line, left, y + view.paddingTop + g.fontMetrics.ascent + i * g.fontMetrics.height)
                }
            }
            if (view is ViewGroup) {
                // A scrolling view (a list, a pager's pages) shows its children only inside its bounds.
                val clip = g.clip
                // clipRect narrows the current clip to the view's bounds and never widens it.
                if (view is ScrollView || view is NestedScrollView || view is RecyclerView) g.clipRect(x, y, view.width, view.height)
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    // A child's left and top are relative to its parent, and the parent's scroll
                    // offset shifts every child.
                    paint(child, x + child.left - view.scrollX, y + child.top - view.scrollY)
                }
                // The clip is restored so the siblings after a scrolling view are not cut to its
                // bounds.
                g.clip = clip
            }
        }
        paint(root, 0, 0)
        g.dispose()
        // The path is relative to the working directory; the folder is made on first use.
        file.parentFile.mkdirs()
        ImageIO.write(image, "png", file)
    }

    /** Paints [d] over the bounds: its colour, a shape's fill or gradient; other art in an image as grey. */
    private fun fill(g: Graphics2D, d: Drawable, x: Int, y: Int, w: Int, h: Int, image: Boolean = false) {
        // Containers paint their current state, wrappers their inner drawable, and layers bottom
        // to top; other art in a background is left unpainted.
        when (d) {
            is ColorDrawable -> { g.color = Color(d.color, true); g.fillRect(x, y, w, h) }
            is GradientDrawable -> {
                // colors is null for a shape with a single solid colour, which is then read from
                // color.
                val colors = d.colors
                val solid = d.color?.defaultColor
                // Only the two end colours are used, so a [red, white, blue] top-to-bottom
                // gradient is painted red to blue; diagonal orientations are painted top to
                // bottom.
                if (colors != null && colors.size > 1) {
                    val across = d.orientation == GradientDrawable.Orientation.LEFT_RIGHT ||
                        d.orientation == GradientDrawable.Orientation.RIGHT_LEFT
                    // Bottom-to-top and right-to-left swap the ends, so the paint always runs from
                    // (x, y) toward the far edge.
                    val (a, b) = if (d.orientation == GradientDrawable.Orientation.BOTTOM_TOP ||
                        d.orientation == GradientDrawable.Orientation.RIGHT_LEFT) colors.last() to colors.first()
                    else colors.first() to colors.last()
                    g.paint = GradientPaint(x.toFloat(), y.toFloat(), Color(a, true),
                        (if (across) x + w else x).toFloat(), (if (across) y else y + h).toFloat(), Color(b, true))
                } else if (colors != null && colors.size == 1) g.color = Color(colors[0], true)
                else if (solid != null) g.color = Color(solid, true)
                else return
                // fillRoundRect takes the arc's diameter, so a corner radius of 8 gives an arc of
                // 16.
                val r = (d.cornerRadius * 2).toInt()
                if (d.shape == GradientDrawable.OVAL) g.fillOval(x, y, w, h) else g.fillRoundRect(x, y, w, h, r, r)
            }
            is DrawableContainer -> d.current?.let { fill(g, it, x, y, w, h, image) }
            is DrawableWrapper -> d.drawable?.let { fill(g, it, x, y, w, h, image) }
            is LayerDrawable -> for (i in 0 until d.numberOfLayers) fill(g, d.getDrawable(i), x, y, w, h, image)
            else -> if (image) { g.color = Color.LIGHT_GRAY; g.fillRect(x, y, w, h) }
        }
    }

    private companion object {
        const val MAX_SCREENS = 6
        const val MAX_PAGES = 12
        /**
         * Labels are matched by prefix, in this order of preference.
         */
        val ON_WORDS = listOf("Next", "Continue", "Skip", "OK", "Done")
        const val STEPS = 40
        const val SHORT_STEPS = 4
        const val STEP_MS = 250L
    }
}

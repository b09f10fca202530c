// The start command's host: runs the program under Robolectric from its manifest (the Application,
// then the launcher activity and each activity the program starts after it), prints what each
// screen shows and writes a picture of it to target/screens/. Robolectric draws no pixels on this
// machine, so the picture is drawn here from the view tree: backgrounds (colours, shapes and
// gradients), image views as their drawable's colour and texts at their bounds.
// Run: mvn -B -o test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false -Dkotlin.compiler.daemon=false
package com.raltavo.entertainment.freeringtone.start

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) println("The manifest names no launcher activity.")
        var screen = 0
        while (intent != null && screen < MAX_SCREENS) {
            screen++
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // The program's own timers and loads run on the main looper: give them time to finish.
            var next: Intent? = null
            for (i in 0 until STEPS) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
                next = shadowOf(app).nextStartedActivity
                if (next != null) break
            }
            val root = activity.window.decorView
            println("== Screen $screen: ${type.name}")
            printTree(root, "")
            val png = File("target/screens/%02d-%s.png".format(screen, type.simpleName))
            draw(root, png)
            println("picture: ${png.path}")
            intent = next
        }
    }

    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }

    private fun draw(root: View, file: File) {
        val image = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        fun paint(view: View, x: Int, y: Int) {
            if (view.visibility != View.VISIBLE) return
            view.background?.let { fill(g, it, x, y, view.width, view.height) }
            if (view is ImageView) view.drawable?.let { fill(g, it, x, y, view.width, view.height, true) }
            if (view is TextView && view.text.isNotEmpty()) {
                g.color = Color(view.currentTextColor, true)
                g.font = Font(Font.SANS_SERIF, Font.PLAIN, view.textSize.toInt().coerceAtLeast(8))
                g.drawString(view.text.toString(), x + view.paddingLeft, y + view.paddingTop + g.fontMetrics.ascent)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                paint(child, x + child.left - view.scrollX, y + child.top - view.scrollY)
            }
        }
        paint(root, 0, 0)
        g.dispose()
        file.parentFile.mkdirs()
        ImageIO.write(image, "png", file)
    }

    /** Paints [d] over the bounds: its colour, a shape's fill or gradient; other art in an image as grey. */
    private fun fill(g: Graphics2D, d: Drawable, x: Int, y: Int, w: Int, h: Int, image: Boolean = false) {
        when (d) {
            is ColorDrawable -> { g.color = Color(d.color, true); g.fillRect(x, y, w, h) }
            is GradientDrawable -> {
                val colors = d.colors
                val solid = d.color?.defaultColor
                if (colors != null && colors.size > 1) {
                    val across = d.orientation == GradientDrawable.Orientation.LEFT_RIGHT ||
                        d.orientation == GradientDrawable.Orientation.RIGHT_LEFT
                    val (a, b) = if (d.orientation == GradientDrawable.Orientation.BOTTOM_TOP ||
                        d.orientation == GradientDrawable.Orientation.RIGHT_LEFT) colors.last() to colors.first()
                    else colors.first() to colors.last()
                    g.paint = GradientPaint(x.toFloat(), y.toFloat(), Color(a, true),
                        (if (across) x + w else x).toFloat(), (if (across) y else y + h).toFloat(), Color(b, true))
                } else if (colors != null && colors.size == 1) g.color = Color(colors[0], true)
                else if (solid != null) g.color = Color(solid, true)
                else return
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
        const val STEPS = 40
        const val STEP_MS = 250L
    }
}

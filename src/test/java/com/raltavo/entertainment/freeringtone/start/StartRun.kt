// The start command's host: runs the program under Robolectric from its manifest (the Application,
// then the launcher activity and each activity the program starts after it), prints what each
// screen shows and writes a picture of it to target/screens/. Robolectric draws no pixels on this
// machine, so the picture is drawn here from the view tree: backgrounds and texts at their bounds.
// Run: mvn -B -o test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false -Dkotlin.compiler.daemon=false
package com.raltavo.entertainment.freeringtone.start

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.awt.Color
import java.awt.Font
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
            (view.background as? ColorDrawable)?.let {
                g.color = Color(it.color, true)
                g.fillRect(x, y, view.width, view.height)
            }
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

    private companion object {
        const val MAX_SCREENS = 6
        const val STEPS = 40
        const val STEP_MS = 250L
    }
}

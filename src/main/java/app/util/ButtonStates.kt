package app.util

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * The accept and decline buttons of a call theme on its full-screen preview: the theme's cached
 * Lottie buttons (ThemeButtonResolver / ThemeButtonCacheManager), looping while the video plays.
 */
object ButtonStates {

    /**
     * Loads the theme's two buttons into [adapter] (accept) and [banner] (decline). With
     * [useRandomButtons], a theme without cached buttons borrows any cached button set.
     */
    fun bindButtons(
        buttons: String?,
        adapter: LottieAnimationView,
        banner: LottieAnimationView,
        useRandomButtons: Boolean
    ) {
        // A theme without cached buttons borrows any cached set only when useRandomButtons is on.
        // Otherwise both buttons are reset.
        val pair = ThemeButtonResolver.resolve(buttons)
            ?: if (useRandomButtons) anyCachedPair() else null
        if (pair == null) {
            resetButtons(adapter, banner)
            return
        }
        load(adapter, pair.acceptPath)
        load(banner, pair.declinePath)
    }

    /** Stops both buttons at their first frame, as the thumbnail shows them. */
    fun resetButtons(top: LottieAnimationView, bottom: LottieAnimationView) {
        listOf(top, bottom).forEach {
            it.cancelAnimation()
            // Cancelling alone leaves the frame where it stopped, and progress 0 returns to the
            // first frame.
            it.progress = 0f
        }
    }

    /** While the video loads, the buttons stay visible but still. */
    fun showSkeletonButtons(top: LottieAnimationView, bottom: LottieAnimationView) {
        // Resetting first makes the buttons appear still at frame one rather than mid-loop.
        resetButtons(top, bottom)
        top.visibility = View.VISIBLE
        bottom.visibility = View.VISIBLE
    }

    private fun load(view: LottieAnimationView, path: String) {
        // The tag is set before the load so the callback can tell whether the view still wants
        // this file.
        view.tag = path
        ThemeButtonCacheManager.loadComposition(path) { composition ->
            // A recycled view that now waits for another file drops this late result.
            if (view.tag != path || composition == null) return@loadComposition
            view.setComposition(composition)
            // The animation loops until the buttons are reset or cancelled.
            view.repeatCount = LottieDrawable.INFINITE
            view.visibility = View.VISIBLE
            view.playAnimation()
        }
    }

    private fun anyCachedPair(): ButtonFilePair? {
        // getButtonFile is called only for its parent directory. listFiles can be null, and
        // orEmpty turns that into no pair.
        val dir = ThemeButtonCacheManager.getButtonFile("any", true).parentFile ?: return null
        // Files are sorted by name so the same set is picked each time. Files that give no pair
        // are skipped.
        return dir.listFiles().orEmpty()
            .filter { it.name.endsWith("_accept.json") }
            .sortedBy { it.name }
            .firstNotNullOfOrNull { ThemeButtonCacheManager.getButtonFilePair(it.name) }
    }
}

package app.util

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows a call theme's accept and decline buttons as still pictures in a list cell: the preview
 * images rendered from the theme's cached Lottie buttons (ThemeButtonCacheManager). A theme whose
 * buttons are not cached shows neither picture.
 */
object ButtonsStyler {
    /**
     * This value is passed as both the width and the height to loadPreviewImage.
     */
    private const val PREVIEW_SIZE = 120

    fun applyStyle(buttons: String?, acceptView: ImageView, declineView: ImageView) {
        val pair = ThemeButtonResolver.resolve(buttons)
        if (pair == null) {
            // INVISIBLE keeps the cell's layout the same for themes with and without buttons.
            acceptView.visibility = View.INVISIBLE
            declineView.visibility = View.INVISIBLE
            return
        }
        showPreview(pair.acceptPath, acceptView)
        showPreview(pair.declinePath, declineView)
    }

    /** The name ThemeListAdapter calls the same rule by. */
    fun applyButtons(buttons: String?, acceptView: ImageView, declineView: ImageView) =
        applyStyle(buttons, acceptView, declineView)

    /** The name ThemeDialogFragment calls the same rule by. */
    fun applyVisibility(buttons: String?, acceptView: ImageView, declineView: ImageView) =
        applyStyle(buttons, acceptView, declineView)

    private fun showPreview(path: String, view: ImageView) {
        // The view remembers which file it waits for, so a recycled cell never shows a late
        // preview of the theme it showed before.
        view.tag = path
        ThemeButtonCacheManager.loadPreviewImage(path, PREVIEW_SIZE, PREVIEW_SIZE) { file ->
            if (view.tag != path) return@loadPreviewImage
            // A missing preview hides only that one button, not its partner.
            if (file == null) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
                Glide.with(view.context).load(file).into(view)
            }
        }
    }
}

package ui.theme

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.binding2.PlayerCardBinding
import app.util.ButtonStates
import app.util.ScreenRatio
import app.util.ThumbnailUrl
import app.util.setOnSafeClickListener
import com.bumptech.glide.Glide
import com.google.android.material.transition.MaterialContainerTransform
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import app.res.IconIds

/**
 * Full-screen preview of one call theme, opened from the detail pager's zoom button: the theme's
 * video (muted, looping) over its thumbnail, the list title, and the theme's accept and decline
 * buttons as the incoming-call screen shows them. Back (or a tap on the card) returns to the
 * detail page, which was only hidden. With a transition name the card grows out of the pager's
 * card (Android 10+).
 */
class PreviewThemeFragment : Hilt_PreviewThemeFragment<PlayerCardBinding, ThemeViewModel>() {

    private var player: ExoPlayer? = null

    override fun getLayoutId(): Int = R.layout.player_card_item

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty transition name means no shared-element animation; the preview then opens as a
        // plain fragment.
        if (transitionName().isNotEmpty()) {
            sharedElementEnterTransition = MaterialContainerTransform().apply { duration = 300L }
        }
    }

    override fun initViews() {
        val theme = theme()
        val ratio = ScreenRatio.getAspectRatioLabel(requireContext())
        // An empty name is set as null, so the card carries no transition name to match.
        ViewCompat.setTransitionName(binding.cardContainer, transitionName().ifEmpty { null })
        binding.titleText.text = requireArguments().getString(ARG_TITLE).orEmpty()
        binding.subtitleText.text = theme.name.orEmpty()
        Glide.with(binding.avatarImage)
            .load(ThumbnailUrl.getThumbnailUrl(theme.url, ratio))
            .placeholder(IconIds.themePlaceholder)
            .error(IconIds.themePlaceholder)
            .into(binding.avatarImage)
        // With useRandomButtons false, the theme's own accept and decline buttons are shown, as on
        // its call screen.
        ButtonStates.bindButtons(
            buttons = theme.buttons,
            adapter = binding.successAnimation,
            banner = binding.loadingAnimation,
            useRandomButtons = false
        )
        // Both the card and the play button only close the preview.
        binding.cardContainer.setOnSafeClickListener { close() }
        binding.playButton.setOnSafeClickListener { close() }
        play(ThumbnailUrl.getVideoThumbnailUrl(theme.url, ratio))
    }

    private fun play(videoUrl: String?) {
        // With no video URL, no player is built, player stays null and only the thumbnail shows.
        if (videoUrl.isNullOrBlank()) return
        binding.progressBar.visibility = View.VISIBLE
        val exoPlayer = ExoPlayer.Builder(requireContext()).build().apply {
            // The video loops with no sound, so the preview never plays audio.
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // The listener can fire after the view is gone; binding is touched only while
                    // a view exists.
                    if (playbackState == Player.STATE_READY && view != null) {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            })
            setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
            prepare()
            playWhenReady = true
        }
        // The binding's exoplayer2 PlayerView cannot hold a media3 player: it draws on its surface.
        (binding.playerView.videoSurfaceView as? SurfaceView)?.let { exoPlayer.setVideoSurfaceView(it) }
        // Kept so onDestroyView can release it. Each new view builds its own player.
        player = exoPlayer
    }

    private fun close() {
        // popBackStack after the state is saved would throw, so a tap made then is dropped.
        if (isAdded && !parentFragmentManager.isStateSaved) parentFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        // The player is released with the view, before super, and nulled so no released player is
        // reused.
        player?.release()
        player = null
        binding.successAnimation.cancelAnimation()
        binding.loadingAnimation.cancelAnimation()
        super.onDestroyView()
    }

    private fun theme(): ThemeItem =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ARG_THEME, ThemeItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable(ARG_THEME)
        }) ?: ThemeItem()

    /**
     * Empty when there are no arguments or no name; callers treat empty as no transition.
     */
    private fun transitionName(): String = arguments?.getString(ARG_TRANSITION_NAME).orEmpty()

    companion object {
        private const val ARG_THEME = "arg_theme"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_TRANSITION_NAME = "arg_transition_name"

        // Passing an empty transitionName opens the preview without the container transform.
        fun newInstance(item: ThemeItem, title: String, transitionName: String): PreviewThemeFragment =
            PreviewThemeFragment().apply {
                arguments = bundleOf(
                    ARG_THEME to item,
                    ARG_TITLE to title,
                    ARG_TRANSITION_NAME to transitionName
                )
            }
    }
}

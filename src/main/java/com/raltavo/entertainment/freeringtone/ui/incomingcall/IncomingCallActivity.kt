package com.raltavo.entertainment.freeringtone.ui.incomingcall

import ads.AdManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import app.util.ThemeButtonCacheManager
import app.util.ThemeButtonResolver
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import javax.inject.Inject

/**
 * The incoming-call screen that CallScreeningService and RestartCallListenerReceiver start with
 * the caller's number in "extra_incoming_number": the applied call theme's video behind the
 * caller's name, and its accept / decline buttons, which answer or end the call through
 * CallControl. The starters turn app-open ads off before starting it; it turns them back on when
 * it goes away.
 */
class IncomingCallActivity : Hilt_IncomingCallActivity() {
    @Inject
    lateinit var adManager: AdManager

    /**
     * Created lazily by the Hilt-aware factory, on first access in onCreate.
     */
    private val viewModel: IncomingCallViewModel by viewModels()

    private lateinit var nameView: TextView
    private lateinit var numberView: TextView
    private lateinit var videoView: VideoView
    private lateinit var acceptView: LottieAnimationView
    private lateinit var declineView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the window is already marked to show over the lock screen
        // and wake the display when it first appears.
        showOverLockScreen()
        setContentView(R.layout.activity_incoming_call)
        nameView = findViewById(R.id.incomingCallName)
        numberView = findViewById(R.id.incomingCallNumber)
        videoView = findViewById(R.id.incomingCallVideo)
        acceptView = findViewById(R.id.incomingCallAccept)
        declineView = findViewById(R.id.incomingCallDecline)

        // Each button acts on the call through CallControl and then closes the screen, whatever
        // the call does next.
        acceptView.setOnClickListener {
            CallControl.answerCall(this)
            finish()
        }
        declineView.setOnClickListener {
            CallControl.endCall(this)
            finish()
        }
        // Rendering follows uiState only. A later intent reloads into the same observer and views.
        viewModel.uiState.observe(this) { state -> render(state) }
        viewModel.loadIncomingCall(incomingNumber(intent))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest call instead of the
        // one the activity started with.
        setIntent(intent)
        viewModel.loadIncomingCall(incomingNumber(intent))
    }

    override fun onDestroy() {
        // Releases the video player this screen started, before the base teardown.
        videoView.stopPlayback()
        // The check covers a teardown where the field was never set. Open ads come back on however
        // the screen closes.
        if (this::adManager.isInitialized) adManager.setOpenAdsEnabled(true)
        super.onDestroy()
    }

    /**
     * A missing intent or extra gives an empty number, never null.
     */
    private fun incomingNumber(intent: Intent?): String =
        intent?.getStringExtra(EXTRA_INCOMING_NUMBER).orEmpty()

    private fun showOverLockScreen() {
        // From API 27 the activity's own methods are used; the window flags are only for older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }

    private fun render(state: IncomingCallUiState) {
        nameView.text = state.callerNameOrNumber
        numberView.text = state.phoneNumber
        numberView.visibility = if (state.showPhoneNumber) View.VISIBLE else View.GONE
        showTheme(state.theme)
    }

    private fun showTheme(theme: ThemeDownloadEntity?) {
        // The repository hands over only a theme whose saved video (a file or a content:// Uri)
        // can still be read.
        val video = theme?.localVideoPath?.takeIf { it.isNotBlank() }
        // A blank path counts as no video. The view is hidden, and the theme's buttons are still
        // applied below.
        if (video == null) {
            videoView.visibility = View.GONE
        } else {
            videoView.visibility = View.VISIBLE
            // Looping is switched on once the video is prepared, so it repeats for as long as the
            // call screen shows.
            videoView.setOnPreparedListener { player -> player.isLooping = true }
            videoView.setVideoPath(video)
            videoView.start()
        }
        // When no buttons resolve, both button views are left as they are.
        val buttons = ThemeButtonResolver.resolve(theme?.buttons) ?: return
        showButton(acceptView, buttons.acceptPath)
        showButton(declineView, buttons.declinePath)
    }

    private fun showButton(view: LottieAnimationView, path: String) {
        // The composition may arrive after the screen is gone. A null or late result is dropped.
        ThemeButtonCacheManager.loadComposition(path) { composition ->
            if (composition == null || isDestroyed) return@loadComposition
            view.setComposition(composition)
            // Plays without end until the screen closes.
            view.repeatCount = LottieDrawable.INFINITE
            view.playAnimation()
        }
    }

    companion object {
        /**
         * The starters put the number under this key, so the two must stay identical.
         */
        const val EXTRA_INCOMING_NUMBER = "extra_incoming_number"
    }
}

/*
 * Runs an intro screen where the user picks a mood, hears that mood's first ringtone, and a
 * five-second countdown then ends the intro and saves the chosen mood. On each resume the last
 * mood in the list is selected and played, which starts the countdown. Tapping the button and the
 * timer expiring both end in completeIntro, which runs only once. Native ads go into contentFrame
 * through the AdManager arbiter when one exists, and through the plain native ad LiveData
 * otherwise. onDestroyView cancels the timer and detaches and stops the player.
 */
package app.binding

import android.os.CountDownTimer
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import ads.MonitoringEventLogger
import ads.interstitial.NativeOnboardingArbiter
import app.ads4.ConfigStore2
import app.audiofocus.PlayerCallback
import app.binding2.RecyclerContainerBinding
import app.collection.MoodAdapter
import app.res.LayoutIds
import app.res.StringIds
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneID
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModel
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IntroMoodFragment :
    BaseFragment<RecyclerContainerBinding, SplashViewModel>() {
    @Inject
    lateinit var adManager: AdManager

    /**
     * Set on the first onResume, so screen tracking fires once per fragment instance and not on
     * every return to it.
     */
    private var screenTracked = false
    private val viewModelDelegate by viewModels<SplashViewModel>()

    private var selectedMoodId: String? = null
    private var selectedRingtoneId: String? = null
    private var moodAdapter: MoodAdapter? = null
    /**
     * Guards completeIntro so the button and the countdown cannot both complete the intro.
     * initViews resets it whenever the view is recreated.
     */
    private var turnOnHandled = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept so onResume can reselect the last entry. If it is still empty, onResume selects and
     * plays nothing.
     */
    private var moods: List<MoodRingtoneModel> = emptyList()

    override fun getLayoutId(): Int = LayoutIds.fragmentIntroMood

    override fun initData() {}

    override fun initViews() {
        turnOnHandled = false
        setupTurnOnButton()
        setupMoodList()
        // Stores the peace mood as a default before any selection. completeIntro later overwrites
        // it with the selected mood, or with the same default.
        appPreferencesHelperBase.moodRingtone = MoodRingtoneID.MOOD_PEACE.mood
    }

    /**
     * Called on every loading-state change from the arbiter. A missing activity, disabled native
     * config or a VIP user hides the container. A render is scheduled only when isLoading is true,
     * and VIP status and remoteEnabled are checked again after the 150 ms delay. A false value
     * changes nothing here.
     */
    private fun onAdAvailability(coord: NativeOnboardingArbiter, isLoading: Boolean) {
        if (activity == null) {
            ViewUtils.hide(binding.contentFrame)
            return
        }

        if (!ConfigStore2.nativeEnabled) {
            ViewUtils.hide(binding.contentFrame)
            return
        }

        if (billingManager.isVipUser) {
            ViewUtils.hide(binding.contentFrame)
            return
        }

        if (isLoading) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(150)
                if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                    coord.render(binding.contentFrame)
                } else ViewUtils.hide(binding.contentFrame)
            }
        }
    }

    /**
     * Observes loading state for the view's lifecycle. If the arbiter already holds ads, it
     * renders after the same 150 ms delay rather than waiting for a state change.
     */
    private fun bindArbiterCoordinator(coord: NativeOnboardingArbiter) {
        coord.loadingStateLiveData.observe(viewLifecycleOwner) { isLoading ->
            onAdAvailability(coord, isLoading)
        }

        if (coord.hasAds()) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(150)
                if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                    coord.render(binding.contentFrame)
                } else ViewUtils.hide(binding.contentFrame)
            }
        }
    }

    override fun initObservers() {
        adManager.arbiterLiveData.observe(viewLifecycleOwner) { coord ->
            coord?.let { bindArbiterCoordinator(it) }
        }

        // Binds an arbiter that is already set, in addition to any value arbiterLiveData delivers
        // later.
        adManager.currentArbiter?.let { bindArbiterCoordinator(it) }

        adManager.nativeAdLiveData.observe(viewLifecycleOwner) { nativeAd ->
            // The arbiter, when present, owns the native container
            if (adManager.currentArbiter != null) return@observe

            // Checks the LiveData's current value rather than the delivered parameter. A null
            // value hides the container.
            if (activity == null || adManager.nativeAdLiveData.value == null) {
                ViewUtils.hide(binding.contentFrame)
                return@observe
            }

            if (!ConfigStore2.nativeEnabled) {
                ViewUtils.hide(binding.contentFrame)
                return@observe
            }

            if (billingManager.isVipUser) {
                ViewUtils.hide(binding.contentFrame)
                return@observe
            }

            // After the delay it inflates the intro native layout and reads the value again, so an
            // ad cleared during the delay is not shown.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(150)
                val view = (
                    LayoutInflater.from(activity)
                        .inflate(LayoutIds.nativeAdIntro, null)
                ) as NativeAdView
                adManager.nativeAdLiveData.value?.let {
                    adManager.showNativeAd(
                        view,
                        binding.contentFrame,
                        it,
                        adManager.nativeDetailCallUnit,
                        "intro3",
                        false,
                    )
                }
            }
        }
    }

    /**
     * Cancels the countdown so onFinish cannot fire afterwards, and stops looping. It saves the
     * selected mood, or peace if none was chosen, then notifies SplashActivity. If the host is
     * another activity, the cast gives null and nothing is notified, but the flag stays set.
     */
    private fun completeIntro() {
        if (turnOnHandled) return
        turnOnHandled = true
        countDownTimer?.cancel()
        ringtonePlayer.setLoop(false)
        val moodId = selectedMoodId ?: MoodRingtoneID.MOOD_PEACE.mood
        appPreferencesHelperBase.moodRingtone = moodId
        (requireActivity() as? SplashActivity)?.onIntroCompleted(true)
    }

    private fun setupTurnOnButton() {
        ViewUtils.show(binding.emptyText)
        binding.emptyText.setOnSafeClickListener { completeIntro() }
    }

    private fun setupMoodList() {
        // The list comes from appSession, and the adapter calls onMoodSelected for each tap.
        moods = appSession.buildMoodList()
        moodAdapter =
            MoodAdapter { onMoodSelected(it) }.also {
                binding.itemList.adapter = it
            }
        moodAdapter?.submitList(moods)
    }

    private fun onMoodSelected(moodRingtone: MoodRingtoneModel) {
        showMood(moodRingtone)
    }

    private val playerListener =
        object : PlayerCallback {
            override fun onPlay() {}

            override fun onSeekStart() {}

            override fun onStart() {}

            override fun onPrepared() {}

            override fun onBufferCount(count: Int) {}

            override fun onPauseRingtone(isComplete: Boolean) {}

            override fun onProgress(progress: Int) {}

            // Replays the selected mood ringtone when it finishes
            override fun onComplete() {
                // Restarts only when the finished ringtone is the one this screen started.
                val currentRingtone = ringtonePlayer.getCurrentRingtone()
                if (currentRingtone?.id == selectedRingtoneId) {
                    ringtonePlayer.restartFromBeginning()
                }
            }

            override fun onStop() {}

            override fun onAudioFocusChanged(gainFocus: Boolean) {}

            override fun onDestroy() {}

            override fun onRingtoneChanged(ringName: String?) {}
        }

    /**
     * Every selection restarts the countdown and changes the background before looking up a
     * ringtone. If the mood has none, it returns early; the countdown still runs and the previous
     * selectedRingtoneId is kept.
     */
    private fun showMood(moodRingtone: MoodRingtoneModel) {
        selectedMoodId = moodRingtone.idMood
        startCountdown(moodRingtone)
        binding.refreshIcon.setImageResource(moodRingtone.background)
        val ringtone = viewModelDelegate.getFirstRingtoneForMood(moodRingtone.idMood) ?: return
        selectedRingtoneId = ringtone.id
        ringtonePlayer.playList(ArrayList(), ringtone, playerListener, StatusType.NOK, true)
    }

    private fun startCountdown(moodRingtone: MoodRingtoneModel) {
        // Cancelling first means only one timer can reach onFinish.
        countDownTimer?.cancel()
        // Shows 5 at once instead of waiting for the first tick.
        updateCountdownLabel(moodRingtone, 5)
        countDownTimer = object : CountDownTimer(5_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Round up to whole seconds so the label counts down from 5 to 1
                val secondsRemaining = ((millisUntilFinished + 999L) / 1000L).toInt().coerceIn(1, 5)
                updateCountdownLabel(moodRingtone, secondsRemaining)
            }

            // If the button already completed the intro, turnOnHandled makes this call return at
            // once.
            override fun onFinish() {
                completeIntro()
            }
        }.start()
    }

    private fun updateCountdownLabel(
        moodRingtone: MoodRingtoneModel,
        secondsRemaining: Int,
    ) {
        binding.emptyText.text =
            getString(StringIds.moodTurnOnFormat, moodRingtone.name) + " ($secondsRemaining)"
    }

    override fun onDestroyView() {
        // Cancelling stops onFinish from touching the binding after the view is gone. The callback
        // is cleared before stopping, so playerListener cannot restart playback.
        countDownTimer?.cancel()
        countDownTimer = null
        selectedRingtoneId = null
        ringtonePlayer.setCallback(null)
        ringtonePlayer.stopPlayer(false)
        ringtonePlayer.setLoop(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        onFragmentReady()
        // Runs on every resume, so coming back reselects the last mood, replays it and restarts
        // the five-second countdown.
        moods.lastOrNull()?.let { moodRingtone ->
            moodAdapter?.selectItem(moodRingtone)
            showMood(moodRingtone)
        }
        val coord = adManager.currentArbiter
        // Renders the arbiter's ad directly on resume, without the delay or the remoteEnabled
        // check used in the other paths.
        if (coord != null && coord.hasAds() && !billingManager.isVipUser && ConfigStore2.nativeEnabled) {
            coord.render(binding.contentFrame)
        }
    }

    private fun onFragmentReady() {
        if (screenTracked) return
        screenTracked = true
        // Records the mood screen with the app's event tracker and with MonitoringEventLogger.
        MainApplication
            .getInstance()
            .eventTracker
            .trackGoToScreen(UIType.MOOD.value)
        MonitoringEventLogger.recordScreen(UIType.MOOD.value, "")
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all of its state is built in initViews and
         * onResume.
         */
        fun newInstance(): IntroMoodFragment = IntroMoodFragment()
    }
}

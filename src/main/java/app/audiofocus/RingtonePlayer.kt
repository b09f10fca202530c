/*
 * Plays ringtones one at a time through a PlaybackEngine and reports progress, pause, completion
 * and errors to a PlayerCallback. A call to playList goes through playRingtone to startNewSession,
 * which picks a remote storage URL, a MediaStore content Uri or a file Uri and hands it to the
 * engine. The engine then calls back into onPrepared, onError, onCompletion and
 * onIsPlayingChanged, which move the shared PlayState and start or stop a 500 ms progress ticker
 * on the main looper. Each session logs one play event with the share heard, from stopPlayer or
 * from onCompletion, and completionHandled keeps the two from both logging it.
 */
package app.audiofocus

import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import app.config2.ConfigBuilder
import androidx.media3.common.PlaybackException as PlaybackError
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.AppConfig
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import ads.MonitoringEventLogger
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.UserProfileModel
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingRing
import java.io.File
import javax.inject.Inject

/**
 * Implements PlaybackEngine.PlayerListener, so the engine created below reports its events here;
 * the public controls and those callbacks all read and change the fields that follow.
 */
class RingtonePlayer @Inject constructor(private val eventTracker: EventTracker, private val appSession: HomeViewModel, private val preferences: AppPreferencesHelper) : PlaybackEngine.PlayerListener {

    companion object {}

    /**
     * Kept in state; COUNTING3 to COUNTING1 cover the countdown after a completed clip, and INIT
     * holds only until the first session, which lets startNewSession skip onStop the first time.
     */
    enum class PlayState {
        INIT, PREPARE, READY, PLAY, PAUSE, PAUSE_BUFFERING, COMPLETE,
        RESET, RELEASE, COUNTING1, COUNTING2, COUNTING3
    }

    private var callback: PlayerCallback? = null
    /**
     * Passed as the second argument to every player.play call; when true, onPrepared returns
     * before it reports anything or starts the ticker.
     */
    private var paused = false
    private var state: PlayState? = null
    private var player = PlaybackEngine(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var countdownTimer: CountDownTimer? = null

    private var onUpdate: (() -> Unit)? = null
    private var currentRingtone: Ringtone? = null
    /**
     * True from onCompletion until the next startNewSession, and forwarded to onPauseRingtone when
     * the engine stops playing.
     */
    private var finished = false
    /**
     * Set by onCompletion so that a following stopPlayer does not log the same play again; cleared
     * for each new session.
     */
    private var completionHandled = false
    /**
     * Taken from isPlayInDetail; OK makes onCompletion start the countdown, any other value calls
     * moveToDownload, and it is also sent with the profile update in getPercentPlay.
     */
    private var playSource: StatusType = StatusType.NOK
    private var pendingTitle: String = ""
    /**
     * Allows one retry from the fallback storage per session: startNewSession clears it and
     * onError sets it.
     */
    private var fallbackUsed = false

    /**
     * Origin screens that trackContentGroup reports as COLLECTION.
     */
    private val collectionTypes = listOf(
        UIType.COLLECTION,
        UIType.TOPDOWN,
        UIType.TRENDS,
        UIType.NEWRINGTONE
    )

    /**
     * Reposts itself every 500 ms while playing; resumePlayback, onPrepared and togglePlayPause
     * post it, and each pause or stop removes it. It returns without reposting when the duration
     * is negative or under one second, which ends the loop until it is posted again.
     */
    private val progressTicker: Runnable = object : Runnable {
        override fun run() {
            val position = player.positionMs
            val duration = player.durationMs
            if (duration < 0) {
                callback?.onProgress(0)
                return
            }
            // Both values are cut to whole seconds before dividing, so durationMs here holds
            // seconds; position 12500 with duration 30000 gives 12 * 100 / 30 = 40.
            val elapsedS = (position / 1000).toLong()
            val durationMs = (duration / 1000).toLong()
            if (durationMs == 0L) {
                callback?.onProgress(0)
                return
            }
            val remaining = duration - position
            // Fires on every tick inside the last six seconds, not only once.
            if (remaining < 6000) {
                callback?.onSeekStart()
            }
            // Keeps the position on the ringtone current so getPercentPlay can measure how much
            // was heard.
            currentRingtone?.currentPosition = position
            val progress = ((elapsedS * 100) / durationMs)
            callback?.onProgress(progress.toInt())
            mainHandler.postDelayed(this, 500L)
        }
    }

    private fun resumePlayback() {
        // Removing the ticker before posting it keeps a second chain from running when one is
        // already queued.
        mainHandler.removeCallbacks(progressTicker)
        player.resume()
        setState(PlayState.PLAY)
        player.playerOf.playWhenReady = true
        currentRingtone?.currentPosition = player.positionMs
        callback?.onPlay()
        mainHandler.post(progressTicker)
    }

    // Retries the current ringtone from the backup storage
    private fun playStoredFile() {
        val storageHelper = RingtoneUrls.getInstance()
        // Holds only the relative path, so the backup storage can be prepended below.
        val relativePath = if (currentRingtone?.path.isNullOrEmpty()) currentRingtone?.url else currentRingtone?.path
        // Both the shared helper, which startNewSession reads through getStorage(), and this
        // ringtone's ringStorage are pointed at the fallback base.
        storageHelper.setStorage(ConfigBuilder.fallbackStorageUrl())
        currentRingtone?.ringStorage = ConfigBuilder.fallbackStorageUrl()
        // The backup storage is prepended to the relative path.
        player.play(ConfigBuilder.fallbackStorageUrl() + relativePath, paused)
    }

    private fun startCountdown() {
        // Runs about 4.2 s with 1 s ticks; each tick reports the count and then lowers it, so the
        // first report is 4 and sets COUNTING3, and reaching 0 sets no state. playRingtone,
        // togglePlayPause, cancelCountdown and a releasing stopPlayer cancel it.
        countdownTimer = object : CountDownTimer(4200, 1000) {
            private var count = 4
            override fun onTick(millis: Long) {
                callback?.onBufferCount(count)
                count--
                when (count) {
                    3 -> setState(PlayState.COUNTING3)
                    2 -> setState(PlayState.COUNTING2)
                    1 -> setState(PlayState.COUNTING1)
                }
            }

            // The countdown over, the player is back at the clip's end and takes plays again.
            override fun onFinish() { setState(PlayState.COMPLETE) }
        }
        countdownTimer?.start()
    }

    private fun applyHashTag(tracking: TrackingRing, player: RingtonePlayer, ring: Ringtone) {
        // The tag selected in the session wins, and the ringtone's own hashtag is used only when
        // that tag is empty.
        tracking.hashTagName = player.appSession.selectedTag.ifEmpty { ring.hashtagName }
    }

    private fun clearHashTag(tracking: TrackingRing) {
        tracking.hashTagName = null
    }

    private fun trackContentGroup(ring: Ringtone) {
        // The checks run in order, so a CATEGORY origin wins even for a mood ringtone; when
        // nothing matches, setContentGroup is not called.
        val group: ContentGroupType? = when {
            ring.fromUI == UIType.CATEGORY -> ContentGroupType.CATEGORY
            ring.fromUI == UIType.ARTIST_DETAIL -> ContentGroupType.ARTIST
            ring.fromUI == UIType.MOOD_TAB || isMoodRingtone(ring) -> ContentGroupType.MOOD
            ring.fromUI in collectionTypes -> ContentGroupType.COLLECTION
            else -> null
        }
        group?.let { eventTracker.setContentGroup(it) }
    }

    /**
     * Returns the share heard in hundredths of a percent and applies thresholds along the way: at
     * least 30 percent runs callbackUpdate, otherwise callbackReset, and at least 50 percent adds
     * a play and updates the profile. For example, 15000 of 20000 gives 75.0, which passes both
     * thresholds and returns 7500.
     */
    private fun getPercentPlay(ringtone: Ringtone, callbackUpdate: (() -> Unit)?, callbackReset: (() -> Unit)?): Int {
        var playTime = ringtone.currentPosition
        val duration = ringtone.duration
        if (playTime == null) {
            return 0
        }
        if (duration == null) {
            return 0
        }
        AppLog.logInfo(">>>>>>>>>>>>> getPercentPlay: playTime = $playTime, duration = $duration")
        // Clamps a position past the end so the share never goes over 100 percent.
        if (duration < playTime) {
            playTime = duration
        }
        // After the clamp, a zero duration forces playTime to 0 as well, so this branch also
        // avoids a division by zero.
        val percent = if (playTime > 0) playTime * 100.0 / duration else 0.0
        if (percent >= 30.0) {
            callbackUpdate?.invoke()
        } else {
            callbackReset?.invoke()
        }
        if (percent >= 50.0) {
            preferences.totalCountPlay += 1
            appSession.updateUserProfile(UserProfileModel(playSource == StatusType.OK, ringtone.id))
        }
        // From 98.5 percent up the result is fixed at 10000; below that, ceil and stripping the
        // ".0" from the double's text give an integer, so 29.991 percent becomes ceil(2999.1) =
        // 3000.
        return (if (percent >= 98.5) "10000" else Math.ceil(percent * 100).toString().replace(".0", "")).toInt()
    }

    private fun isMoodRingtone(ringtone: Ringtone): Boolean {
        // True when any mood id matches the ringtone's ringInGroup, ignoring case.
        return appSession.buildMoodList().any { it.idMood.equals(ringtone.ringInGroup, ignoreCase = true) }
    }

    private var ringIndex = 0

    private val ringtoneList = mutableListOf<Ringtone>()
    /**
     * Replaces the queue with the given list minus the ids in AppConfig.typeIdKeys, stores the
     * index of the start ringtone in that filtered list (-1 when it is null or filtered out) and
     * passes it to playRingtone.
     */
    fun playList(ringtoneList: List<Ringtone>, ringtone: Ringtone?, callback: PlayerCallback?, isPlayInDetail: StatusType, restartIfPlaying: Boolean = false) {
        this.ringtoneList.clear()
        this.ringtoneList.addAll(ringtoneList.filter { item -> !AppConfig.typeIdKeys.contains(item.id) })
        val ringKey = ringtone?.let { this.ringtoneList.indexOf(it) } ?: -1
        ringIndex = ringKey
        ringtone?.ringindex = ringKey
        ringtone?.playInDetail = isPlayInDetail
        this.playSource = isPlayInDetail
        playRingtone(ringtone, callback, isPlayInDetail, restartIfPlaying)
    }

    /**
     * Cancels a running countdown first. A new session starts only when the id differs, the state
     * is not PLAY, or restartIfPlaying is set, so selecting the ringtone that is already playing
     * does nothing. A null ringtone changes nothing beyond that cancel.
     */
    private fun playRingtone(ringtoneInfo: Ringtone?, callback: PlayerCallback?, isPlayInDetail: StatusType, restartIfPlaying: Boolean) {
        if (state == PlayState.COUNTING1 || state == PlayState.COUNTING2 || state == PlayState.COUNTING3) {
            countdownTimer?.cancel()
        }
        ringtoneInfo?.let {
            this.playSource = isPlayInDetail
            if (it.id != currentRingtone?.id || state != PlayState.PLAY || restartIfPlaying) {
                // Stopping first logs the previous ringtone's play before currentRingtone is
                // replaced.
                stopPlayer(false)
                currentRingtone = it
                startNewSession(it, callback)
            }
        }
    }

    /**
     * Loads one ringtone into the engine: it tells the old callback to stop, applies the daily
     * play limit, chooses a source and calls player.play, then sets PREPARE and waits for
     * onPrepared or onError.
     */
    private fun startNewSession(ringtone: Ringtone?, newCallback: PlayerCallback?) {
        if (ringtone == null) return
        try {
            finished = false
            PlaybackEngine.cancelPreloads()
            val storageHelper = RingtoneUrls.getInstance()
            player.setPlayerCallback(newCallback)
            if (state != PlayState.INIT) {
                callback?.onStop()
            }

            if (state == PlayState.PLAY) {
                // Saves where the previous ringtone was when it is still playing; the value is
                // read back through currentPosition by getPercentPlay.
                currentRingtone?.let { player1 ->
                    player1.currentPosition = player.positionMs
                }
            }

            // Limit play each ringtone
            if (!appSession.checkDailyPlayLimit(ringtone, false)) {
                // Returns before this.callback, the state or currentRingtone change; only the
                // engine has already been given newCallback.
                AppLog.logInfo("RT-2888 >>> Stop play because reach max play")
                return
            }
            callback = newCallback
            // Gives each session its own fallback retry in onError.
            fallbackUsed = false
            newCallback?.onRingtoneChanged(ringtone.name)
            val isOnline = ringtone.onlineRing
            currentRingtone = ringtone
            run load@{
                // onlineRing equal to 1 takes the remote branch; any other value falls through to
                // the local branch below.
                if (isOnline == 1) {
                    var url = ringtone.url
                    if (url != null) {
                        // An online ringtone whose url is empty plays from its file field with no
                        // storage prefix, while a null url goes on to the storage path below.
                        if (url.length == 0) {
                            AppLog.logInfo(">>>>>>>>>>> Play Offline Null Url File: %s", ringtone.file)
                            player.play(ringtone.file, paused)
                            ringtone.isLoading = true
                            return@load
                        }
                    }
                    var baseUrl = storageHelper.getStorage()
                    ringtone.ringStorage = baseUrl
                    // The relative part is path when it is set, otherwise url, appended to the
                    // current storage base.
                    val resPath = baseUrl + if (ringtone.path.isNullOrEmpty()) ringtone.url else ringtone.path
                    AppLog.logInfo(">>>>>>>>>>> Play Online File: %s", resPath)
                    player.play(resPath, paused)
                    ringtone.isLoading = true
                    return@load
                }

                val file = ringtone.file
                var ringtonePath = ""
                if (!file.isNullOrEmpty()) {
                    // Android 10+ (API 29): phát qua MediaStore content Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val contextApp = MainApplication.getInstance().applicationContext
                        val uri = AppUtils.getMediaUriForPath(contextApp, file)
                        // When MediaStore has no entry, the local file is played through a file Uri
                        // as a fallback.
                        if (uri == null) {
                            ringtonePath = Uri.fromFile(File(file)).toString()
                        } else {
                            ringtonePath = uri.toString()
                        }
                    } else {
                        ringtonePath = Uri.fromFile(File(file)).toString()
                    }
                } else {
                    // Without a local file the ringtone is still streamed from the current storage
                    // base, with path preferred over url.
                    if (!ringtone.path.isNullOrEmpty()) {
                        ringtonePath = storageHelper.getStorage() + ringtone.path
                    } else {
                        ringtonePath = storageHelper.getStorage() + ringtone.url
                    }
                    ringtone.ringStorage = storageHelper.getStorage()
                }
                AppLog.logInfo(">>>>>>>>>>> Play Offline File: %s", ringtonePath)
                player.play(ringtonePath, paused)
            }
            // Every branch above has called player.play by this point.
            setState(PlayState.PREPARE)
            ringtone.fromUI = appSession.uiType
            // Cleared so that this session's play is logged by stopPlayer unless onCompletion logs
            // it first.
            completionHandled = false
            currentRingtone = ringtone
            ringtone.isLoading = true
            onUpdate?.invoke()
        } catch (e2: Exception) {
            AppLog.logError(e2, "newSession ")
            if (callback != null) {
                callback?.onDestroy()
            }
        }
    }

    /**
     * Pauses when the engine is playing; when the engine is not ready it cancels any countdown and
     * rebuilds the session; otherwise it resumes and posts the ticker again. An
     * IllegalStateException ends the session through stopPlayer and onDestroy.
     */
    fun togglePlayPause() {
        try {
            if (player.isPlaying) {
                player.pause()
                setState(PlayState.PAUSE)
                mainHandler.removeCallbacks(progressTicker)
                callback?.onPauseRingtone()
                return
            }
            if (player.isNotReady) {
                countdownTimer?.cancel()
                // After stopPlayer, currentRingtone is null and startNewSession returns at once.
                startNewSession(currentRingtone, callback)
                return
            }
            player.resume()
            mainHandler.post(progressTicker)
            setState(PlayState.PLAY)
            callback?.onStart()
        } catch (e: IllegalStateException) {
            AppLog.logError(e, "playPause")
            stopPlayer(false)
            callback?.onDestroy()
        }
    }

    fun restartFromBeginning() {
        seekTo(0)
        resumePlayback()
    }

    fun seekTo(position: Long) {
        player.seekTo(position)
    }


    fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    fun setPaused(pause: Boolean) {
        paused = pause
    }

    fun setState(state: PlayState?) {
        this.state = state
    }

    /**
     * Logs the play unless onCompletion already did, then pauses the engine, removes the ticker,
     * sets RESET, calls onStop and drops currentRingtone. With needRelease it also releases the
     * engine and cancels any countdown. Stopping at 9000 of 30000 ms logs 3000 together with the
     * hashtag set by applyHashTag.
     */
    fun stopPlayer(needRelease: Boolean) {
        try {
            AppLog.logInfo("=============Stop Player currentPlayingRing $currentRingtone")
            currentRingtone?.let { ring ->
                trackContentGroup(ring)
                if (!completionHandled) {
                    val tracking = ring.toTrackingRing()
                    val percent = getPercentPlay(
                        ring,
                        { applyHashTag(tracking, this, ring) },
                        { clearHashTag(tracking) }
                    )
                    val isFirst = appSession.firstLoad
                    // While appSession reports its first load the play is sent as NOK, otherwise
                    // as OK.
                    val statusInt = if (isFirst) StatusType.NOK else StatusType.OK
                    eventTracker.trackPlay(tracking, statusInt)
                    val monitorHashTag = tracking.hashTagName ?: ""
                    MonitoringEventLogger.recordRingPlayback(tracking, percent, monitorHashTag)
                    preferences.appendListIdPlay(ring.id)
                }
            }
            player.pause()
            mainHandler.removeCallbacks(progressTicker)
            setState(PlayState.RESET)
            callback?.onStop()
            currentRingtone = null
            if (needRelease) {
                player.release()
                setState(PlayState.RELEASE)
                if (countdownTimer != null) {
                    countdownTimer?.cancel()
                    return
                }
                return
            }
            return
        } catch (e: IllegalStateException) {
            // Stops the ticker and clears the session without calling the stop path again.
            AppLog.logError(e, "stopPlayer")
            mainHandler.removeCallbacks(progressTicker)
            setState(PlayState.RESET)
            currentRingtone = null
            callback?.onDestroy()
        }
    }

    /**
     * Acts only in the countdown states; in any other state the callback is not told to pause.
     */
    fun cancelCountdown() {
        if (state == PlayState.COUNTING1 || state == PlayState.COUNTING2 || state == PlayState.COUNTING3) {
            countdownTimer?.cancel()
            callback?.onPauseRingtone()
        }
    }

    fun stopIfPlaying() {
        if (isPlaying()) {
            stopPlayer(false)
        }
    }

    override fun onError(error: PlaybackError?) {
        // The first error of a session retries from the fallback storage; a second marks the
        // ringtone as not loading, sets loadingTime to -1 and ends the session.
        if (!fallbackUsed) {
            fallbackUsed = true
            playStoredFile()
        } else {
            currentRingtone?.apply {
                isLoading = false
                loadingTime = -1
            }
            AppLog.logError(error, ">>>> onError Player get error currentPlayingRing $currentRingtone")
            stopPlayer(false)
            callback?.onDestroy()
        }
    }

    override fun onPrepared() {
        AppLog.logInfo(">>>>>>>>>>>>> OnPrepared")
        if (paused) {
            return
        }
        callback?.onPrepared()
        // If preparing finishes during a buffering pause, PLAY is reported, and when the engine is
        // already playing, togglePlayPause pauses it again and the method returns without posting
        // the ticker.
        if (state == PlayState.PAUSE_BUFFERING) {
            setState(PlayState.PLAY)
            callback?.onPlay()
            if (isPlaying()) {
                togglePlayPause()
                return
            }
        }
        mainHandler.post(progressTicker)
        currentRingtone?.isLoading = false
        // The duration is saved here so getPercentPlay has it at stop or completion.
        currentRingtone?.duration = player.durationMs
        setState(PlayState.PLAY)
        callback?.onPlay()
    }

    override fun onCompletion() {
        AppLog.logInfo(">>>>>>>>>>>>> onCompletion")
        currentRingtone?.let { ring ->
            completionHandled = true
            // Setting the position to the duration makes getPercentPlay see 100 percent, so a
            // finished play is logged as 10000 and counted.
            ring.currentPosition = ring.duration
            trackContentGroup(ring)

            val trackingRing = ring.toTrackingRing().apply { pageindex = ring.pageindex }
            val percent = getPercentPlay(
                ring,
                { applyHashTagOnComplete(trackingRing, this, ring) },
                { clearHashTagOnComplete(trackingRing) }
            )
            val statusCode = if (appSession.firstLoad) StatusType.NOK else StatusType.OK
            eventTracker.trackPlay(trackingRing, statusCode)
            MonitoringEventLogger.recordRingPlayback(trackingRing, percent, trackingRing.hashTagName ?: "")
            preferences.appendListIdPlay(ring.id)
        }
        setState(PlayState.COMPLETE)
        finished = true
        mainHandler.removeCallbacks(progressTicker)
        callback?.onComplete()
        // Plays started with OK get the roughly four-second countdown; any other source calls
        // moveToDownload on the application controller.
        if (playSource == StatusType.OK) {
            startCountdown()
        } else {
            MainApplication.getInstance().appController?.moveToDownload()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        onUpdate?.invoke()
        if (isPlaying) {
            callback?.onStart()
        } else {
            callback?.onPauseRingtone(finished)
        }
    }

    /**
     * Same rule as applyHashTag, applied to plays logged at completion.
     */
    private fun applyHashTagOnComplete(tracking: TrackingRing, player: RingtonePlayer, ring: Ringtone) {
        tracking.hashTagName = player.appSession.selectedTag.ifEmpty { ring.hashtagName }
    }

    private fun clearHashTagOnComplete(tracking: TrackingRing) {
        tracking.hashTagName = null
    }

    fun getState(): PlayState? {
        return state
    }

    /**
     * True only in the three countdown states; after the timer finishes the state is COMPLETE,
     * which does not count.
     */
    fun isCountingDown(): Boolean {
        return state == PlayState.COUNTING1
                || state == PlayState.COUNTING2
                || state == PlayState.COUNTING3
    }

    fun getPosition(): Int {
        return player.positionMs
    }

    /**
     * False when nothing is loaded or its id is null; otherwise ringtones are compared by id, not
     * as objects.
     */
    fun isCurrentRingtone(ringtoneInfo: Ringtone): Boolean {
        val currentId: String? = if(currentRingtone == null) {
            null
        } else  {
            currentRingtone?.id
        }
        return currentId != null && currentId == ringtoneInfo.id
    }

    /**
     * Any engine exception reads as not playing, so stopIfPlaying and pauseSafely cannot throw
     * from this check.
     */
    fun isPlaying(): Boolean {
        return try {
            player.isPlaying
        } catch (ignored: Exception) {
            false
        }
    }

    fun getCurrentRingtone(): Ringtone? {
        return currentRingtone
    }

    fun getDuration(): Int {
        return player.durationMs
    }

    fun pauseIfPlaying() {
        try {
            if (player.isPlaying) {
                player.pause()
                setState(PlayState.PAUSE)
                mainHandler.removeCallbacks(progressTicker)
                callback?.onPauseRingtone()
            }
        } catch (e: IllegalStateException) {
            AppLog.logError(e, "playPause")
            stopPlayer(false)
            callback?.onDestroy()
        }
    }

    /**
     * Unlike pauseIfPlaying, pauses without checking first; an IllegalStateException ends the
     * session.
     */
    fun pausePlayback() {
        try {
            player.pause()
            setState(PlayState.PAUSE)
            mainHandler.removeCallbacks(progressTicker)
            callback?.onPauseRingtone()
        } catch (e: IllegalStateException) {
            stopPlayer(false)
            callback?.onDestroy()
        }
    }

    /**
     * Checks first through the exception-tolerant isPlaying, then pauseIfPlaying checks the engine
     * again itself.
     */
    fun pauseSafely() {
        if (isPlaying()) pauseIfPlaying()
    }

    /**
     * Runs after every property initializer, so the first session sees INIT and sends no onStop.
     */
    init {
        setState(PlayState.INIT)
        AppLog.logInfo("Init media player")

    }

    /** While [loop] is set the player repeats the current ringtone by itself. */
    fun setLoop(loop: Boolean) {
        player.playerOf.repeatMode = if (loop) androidx.media3.common.Player.REPEAT_MODE_ONE else androidx.media3.common.Player.REPEAT_MODE_OFF
    }
}

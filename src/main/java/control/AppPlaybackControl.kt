package control

import androidx.lifecycle.MutableLiveData
import fa.PlaybackSource

/** The earlier app version's process-wide switches, one instance per process. */
class AppPlaybackControl private constructor() {
    /** Whether the reminders hand their message code to the screen they open (off unless switched on). */
    var enabled = false

    /** A sale-off dialog is on screen (SaleOffDialog sets it while it lives). */
    var isSaleOffShowing = false

    companion object {
        @JvmField
        val instance = AppPlaybackControl()

        @JvmStatic
        fun get(): AppPlaybackControl = instance

        @JvmStatic
        fun getInstance(): AppPlaybackControl = instance
    }

    // G2 (the earlier app version's screens) ----------------------------------------------------
    /** The screen the detail player reports ("detail", "background"). */
    var screenName: String = ""

    /** The player state the account screen resets (0 = idle). */
    val playState = MutableLiveData<Int>()

    /** The category (or collection hashtag) the ringtones on screen were opened from; null = none. */
    var currentCategory: String? = null

    /** The hashtag of the collection the ringtones on screen were opened from; null = none. */
    var currentHashtag: String? = null

    /** The group the played ringtone belongs to, as tracking reports it. */
    val groupId: String?
        get() = currentCategory

    /**
     * getCategoryId, groupId and ringInGroup all read currentCategory; none has its own value.
     */
    fun getCategoryId(): String? = currentCategory

    /**
     * An empty hashtag counts as none, the same as null.
     */
    fun isHaveHarshtack(): Boolean = !currentHashtag.isNullOrEmpty()

    fun getHashTagCollection(): String? = currentHashtag

    /** Favorites added in a row (each new ringtone once), and the last ringtone favorited. */
    val favoriteCount = MutableLiveData<Int>()
    var lastFavoriteId: String? = null

    /** Where playback was started from, and how the current ringtone came to play. */
    var playbackSource: PlaybackSource = PlaybackSource.HOME
        /**
         * Changed only through setPlaybackSource(PlaybackSource).
         */
        private set
    var sourceType: PlaybackSource.PlaybackSourceType = PlaybackSource.PlaybackSourceType.NONE
        private set

    fun setPlaybackSource(source: PlaybackSource) {
        playbackSource = source
    }

    /**
     * The same effect as setPlaybackSourceType: this overload sets the source type, not the
     * source.
     */
    fun setPlaybackSource(type: PlaybackSource.PlaybackSourceType) {
        sourceType = type
    }

    fun setPlaybackSourceType(type: PlaybackSource.PlaybackSourceType) {
        sourceType = type
    }

    /** The earlier version's access to the one instance. */
    object AppPlaybackControlFactory {
        /**
         * Each accessor returns the companion's instance, so both paths share one state.
         */
        @JvmStatic
        fun instance(): AppPlaybackControl = AppPlaybackControl.instance

        @JvmStatic
        fun getInstance(): AppPlaybackControl = AppPlaybackControl.instance

        @JvmStatic
        fun get(): AppPlaybackControl = AppPlaybackControl.instance

        /** Puts the player state back to idle (0), as the account screen does (LoadingAdsDialog, while an interstitial is awaited). */
        @JvmStatic
        fun reset() {
            // LiveData.setValue must run on the main thread; from another thread postValue is
            // needed.
            AppPlaybackControl.instance.playState.value = 0
        }
    }

    /** The screen the ringtones play on ("detail", "playlist"). */
    var currentScreen: String = ""

    /** The group the ringtone on screen belongs to, as tracking reports it. */
    val ringInGroup: String?
        get() = currentCategory

    /** The swipe the detail pager is making. */
    var swipeAction: common.Constants.SwipeAction = common.Constants.SwipeAction.NONE
        /**
         * Changed only through setSwipeAction; starts as NONE.
         */
        private set

    fun setSwipeAction(action: common.Constants.SwipeAction) {
        swipeAction = action
    }

    /** The lists to reload when they show again (after a ringtone's state changed). */
    var needRefreshHome = false
    var needRefreshList = false
    var needRefreshCollection = false

    /** Whether a ringtone is being set (as ringtone, alarm, notification or contact ringtone). */
    var isSettingRingtone = false

    // The earlier version's other screens (lists, search, home, personal tab, sale-off) ----------
    /** Whether the search list is to reload when it shows again, and whether search was shown. */
    var needRefresh = false
    var isSearchShown = false

    /** Whether the list on screen is a collection, and whether a ringtone list screen is visible. */
    var isCollection = false
    var isListScreenVisible = false

    /** The category name and the tag id the list on screen was opened for; null = none. */
    var toneNameCategory: String? = null
    var tagIdUuid: String? = null

    /** Whether a list screen was opened (its opening is logged once). */
    var isGotoScreen = false

    /** The sign-in asked for: from the home banner or the personal tab, and from where ("banner", "personal"). */
    var isLoginFromBanner = false
    var isLoginRequested = false
    var loginSource: String = ""

    /** The no-ads prompt on home: showing, how many times it showed, and whether it is blocked. */
    var isNoAdsPromptShowing = false
    /**
     * Kept in memory only, so it starts again at 0 in each new process.
     */
    var noAdsPromptCount = 0
    var isNoAdsPromptBlocked = false

    /** Whether the downloads list shows. */
    var isShowing = false

    /** How many ringtones were played, and whether one is playing now. */
    val playCount = MutableLiveData<Int>()
    /**
     * Like playCount, it holds no value until first set, so observers get nothing before then.
     */
    val playbackState = MutableLiveData<Boolean>()

    // The earlier version's home list (ui/home/ringtone/RingFeaturedFragment) ------------------
    /** The back interstitial was preloaded once (the home list does it once per process). */
    var isShowBackButtonAds = false

    /** A collection is being unlocked by a rewarded ad (the reward then opens it). */
    var isUnlockCollection = false

    /** The home screen is to be logged again when the screen above it is removed. */
    var isNeedLogHomeScreen = false

    /** The bottom-navigation tab on screen; null before one reports itself. */
    var currentTab: common.BottomNav.Tab? = null
        /**
         * Set only through setCurrentTab, which takes a non-null tab, so once set it never goes
         * back to null.
         */
        private set

    fun setCurrentTab(tab: common.BottomNav.Tab) {
        currentTab = tab
    }

    /** The ringtone-player listener of the screen that plays (the downloads screen clears it when it goes). */
    var listener: player.RingtonePlayerListener? = null
}

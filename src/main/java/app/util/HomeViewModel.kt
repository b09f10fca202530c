package app.util

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.ads2.OnboardingState
import app.account.UserSubscription
import app.event.PlayLimitEvent
import app.prefs2.AppPreferencesHelper
import app.request.TrackingRequest
import app.res.IconIds
import app.res.StringIds
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.raltavo.entertainment.freeringtone.data.model.DataUser
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneInfo
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneID
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.data.model.UpdateType
import com.raltavo.entertainment.freeringtone.data.model.UserProfileModel
import com.tp.tracking.event.HomepageDisplay
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class HomeViewModel {
    var errorMessage: String? = null
    var syncing = false
    var firstLaunch = false
    var muted = false
    var premium = false
    var previewing = false
    var registered = false
    var showingAds = false
    var pendingAction: (() -> Unit)? = null
    var searching = false
    var searchQuery: String? = null
    var connected = false
    var adShown = false
    var paused = false
    var ringtoneSet = false
    var selectedId: String? = null
    var selectedName: String? = null
    var backgroundSet = false
    /** Epoch ms of the last play; 0 means no play yet. */
    var lastPlayTime = 0L
    var refreshing = false
    var interstitialShown = false
    var rewardEarned = false
    var loggedIn = false
    var rewardReady = false
    var retryCount = 0
    private var authToken: String? = null
    var networkAvailable = false
    private var country: String? = null
    var darkMode = false
    private var onboardingDone = false
    var trackingSession: TrackingRequest? = null
    var pageCount = 0
    val secretKey = "<SECRET_KEY>"
    val secretKeyMid = "<SECRET_KEY_MID>"
    val secretKeyBase = "<SECRET_KEY_BASE>"
    var firstOpen = true
    var selectedTag: String = ""
    var currentRingtone: Ringtone = Ringtone("", "", "")
    var currentSection: String = ""
    val collections: List<ObjectCollection.Collection> = emptyList()
    val loadingState = MutableLiveData<Boolean>()
    var firstLoad = true
    var adEnabled = true
    var recentRingtones: List<Ringtone> = emptyList()
    val gridColumns = 4
    val previewLimit = 3
    var subscribed = false
    var featuredRingtones: List<Ringtone> = emptyList()
    val ringtoneInfo = MutableLiveData<HomeRingtoneInfo>()
    val homePage = MutableLiveData<HomePage>()
    val homeFeed = MutableLiveData<HomePage>()
    val refreshingState = MutableLiveData<Boolean>()
    val categories: MutableList<ObjectCateJson.Category> = ArrayList()
    var downloadedRingtones: List<Ringtone> = emptyList()
    var favoriteRingtones: List<Ringtone> = emptyList()
    var tutorialVisible = true
    var dataReady = true
    var status = StatusType.NOK
    var responseCode = 200
    var startTime = System.currentTimeMillis()
    /** Set when the earlier app version's set-success screen closes. */
    val settingSuccessClosed = MutableLiveData<Boolean>()
    /** Whether an ad is interrupting the screen (cleared when the set-success screen closes). */
    var adsInterupting = false
    var homepageDisplay = HomepageDisplay.NONE
    val uiState = MutableLiveData<UserSubscription>()
    val seenIds: MutableSet<String> = LinkedHashSet()
    val searchActive = MutableLiveData<Boolean>()
    var lastScreen = "none"
    var sortOrder = ""
    var apps: List<AppResponse.App> = ArrayList()
    var moodName = ""
    var languageCode = ""
    private var searchResults: List<Ringtone> = ArrayList()
    var ringtonesByCategory = HashMap<String, List<Ringtone>>()
    /** Minimum milliseconds between plays, checked by isCooldownElapsed(). */
    var cooldownMillis = 30000L
    var pendingUiType = UIType.NONE
    var uiType = UIType.NONE
    var connectionState: OnboardingState = OnboardingState.Default

    private val userEvents = MutableSharedFlow<DataUser>(replay = 1)
    val userFlow: SharedFlow<DataUser> = userEvents.asSharedFlow()
    private val stateLock = ReentrantLock()
    private val profileState = MutableStateFlow<UserProfileModel?>(null)
    val profileFlow: SharedFlow<UserProfileModel?> = profileState.asStateFlow()

    /**
     * AtomicBoolean lets the flags be read and set from any thread without taking stateLock.
     */
    private val updateSentFlags: EnumMap<UpdateType, AtomicBoolean> = EnumMap(UpdateType::class.java)

    /**
     * Every UpdateType gets a flag here. Because of this, the null branches in isUpdateSent and
     * setUpdateSent are reached only if the map is changed somewhere else.
     */
    init {
        UpdateType.entries.forEach { type ->
            updateSentFlags[type] = AtomicBoolean(false)
        }
    }

    /** Emits the user once token, country and onboarding completion are all known. */
    private fun emitUser() {
        // The fields are copied into locals so the null checks and the DataUser construction see
        // the same values.
        val currentToken = authToken
        val currentCountry = country
        val currentOnboardingDone = onboardingDone
        // A user is emitted only after all three values are set. Each setter emits again, so later
        // changes produce new DataUser values. Because replay is 1, a late collector receives only
        // the most recent one.
        if (currentToken != null && currentCountry != null && currentOnboardingDone) {
            // tryEmit is used because emitUser runs inside a lock and must not suspend.
            userEvents.tryEmit(DataUser(currentToken, currentCountry))
        }
    }

    fun resetRetryState(){
        retryCount = 0
        // Clearing the retry count also clears every sent flag, so all update types can be sent
        // again.
        resetUpdateFlags()
    }

    fun startTrackingSession(fromUi: String){
        // Each call replaces any existing session with a fresh request that records where the
        // request was opened from.
        trackingSession = TrackingRequest().apply {
            openRequestFrom = fromUi
        }
    }

    fun buildMoodList(): List<MoodRingtoneModel>{
        // The mood list reads strings from the application context, so it requires
        // MainApplication.container to be initialised before this is called.
        val context = MainApplication.getInstance()
        return listOf(
            MoodRingtoneModel(
                MoodRingtoneID.MOOD_PEACE.mood,
                context.getString(StringIds.moodPeace),
                IconIds.iconId66,
                IconIds.iconId90,
                IconIds.iconId39
            ),
            MoodRingtoneModel(
                MoodRingtoneID.MOOD_HAPPY.mood,
                context.getString(StringIds.moodHappy),
                IconIds.iconId62,
                IconIds.iconId86,
                IconIds.iconId43
            ),
            MoodRingtoneModel(
                MoodRingtoneID.MOOD_ENERGY.mood,
                context.getString(StringIds.moodEnergy),
                IconIds.iconId60,
                IconIds.iconId82,
                IconIds.iconId41
            ),
            MoodRingtoneModel(
                MoodRingtoneID.MOOD_LOVE.mood,
                context.getString(StringIds.moodLove),
                IconIds.iconId64,
                IconIds.iconId88,
                IconIds.iconId45
            ),
            MoodRingtoneModel(
                MoodRingtoneID.MOOD_FEEL.mood,
                context.getString(StringIds.moodFeel),
                IconIds.iconId70,
                IconIds.iconId84,
                IconIds.iconId49
            ),
            MoodRingtoneModel(
                MoodRingtoneID.MOOD_RELAX.mood,
                context.getString(StringIds.moodRelax),
                IconIds.iconId68,
                IconIds.iconId92,
                IconIds.iconId47
            ),
        )
    }

    fun commitUiType() {
        // uiType changes only when this is called; setting pendingUiType alone has no effect on
        // it.
        uiType = pendingUiType
    }

    fun setCountry(country: String) {
        // Each setter updates its field and calls emitUser under the same lock, so a concurrent
        // setter cannot interleave and emit a mix of old and new values.
        stateLock.withLock {
            this.country = country
            emitUser()
        }
    }

    fun updateUserProfile(model: UserProfileModel) {
        // StateFlow drops a value equal to the current one, so collectors are not notified when
        // the same profile is set again.
        profileState.value = model
    }

    fun setOnboardingDone(isDone: Boolean) {
        stateLock.withLock {
            this.onboardingDone = isDone
            emitUser()
        }
    }

    fun setAuthToken(token: String) {
        stateLock.withLock {
            this.authToken = token
            emitUser()
        }
    }

    fun applyMoodBackground(viewBg: View, modelSet: MoodRingtoneModel?) {
        // While backgroundSet is false, the default background is applied no matter which mood is
        // given.
        if (!backgroundSet) {
            viewBg.setBackgroundResource(IconIds.iconId7)
            return
        }
        // A null mood, or a mood with no background, falls back to the same default as the unset
        // case.
        viewBg.setBackgroundResource(modelSet?.background ?: IconIds.iconId7)
    }

    /** Counts a play of an online ringtone; returns false and posts PlayLimitEvent once the daily limit is passed. */
    fun checkDailyPlayLimit(ringtone: Ringtone?, isClickOpenDetail: Boolean): Boolean{
        // A null ringtone, or one whose onlineRing is not 1, is never counted and always passes.
        ringtone?.let {
            if (it.onlineRing == 1) {
                val container = MainApplication.getInstance()
                val appPref = container.preferencesHelper
                // The count is read from countPlayInDay2 but written to countPlayInDay, so the
                // stored value only matches the read if those two properties share backing
                // storage.
                var countPlayInDay = appPref.countPlayInDay2
                // Opening the detail screen re-checks the limit without counting a play; every
                // other call adds one play before the check.
                if (!isClickOpenDetail) {
                    countPlayInDay++
                }
                // The count is saved before the limit check, so a play that gets refused still
                // stays counted.
                appPref.countPlayInDay = countPlayInDay
                val maxPlayInDay = appPref.maxPlayInDay2

                AppLog.logInfo("RT-2888 increasePlayCountInDay: $countPlayInDay , $maxPlayInDay, isClickOpenDetail: $isClickOpenDetail")

                // The limit is exceeded only when the count is strictly above the max. With a max
                // of 10, the 10th play is allowed and the 11th is refused.
                if (countPlayInDay > maxPlayInDay) {
                    // Once the count reaches 300, the stored max is set to 200. The limit for this
                    // call was already read into maxPlayInDay, so the new value applies only from
                    // the next read.
                    if (countPlayInDay >= 300) {
                        appPref.maxPlayInDay = 200
                    }
                    EventBus.getDefault().post(PlayLimitEvent())
                    return false
                }
            }
        }
        return true
    }

    fun resetUpdateFlags(){
        updateSentFlags.values.forEach { it.set(false) }
    }

    fun resetAdFlags(){
        interstitialShown = false
        rewardEarned = false
        rewardReady = false
    }

    fun isCooldownElapsed(): Boolean {
        // Zero is the "never played" marker, so the first play is never held back by the cooldown.
        if (lastPlayTime == 0L) return true
        // With the default 30000 ms, a play at t=1000 keeps this false until t=31000.
        return System.currentTimeMillis() - lastPlayTime >= cooldownMillis
    }

    fun isUpdateSent(type: UpdateType): Boolean {
        val flag = updateSentFlags[type]
        return if (flag != null) {
            flag.get()
        } else {
            false
        }
    }

    fun setUpdateSent(type: UpdateType, hasBeenSent: Boolean) {
        val flag = updateSentFlags[type]
        if (flag != null) {
            flag.set(hasBeenSent)
        }
    }

    fun incrementLaunchCount(preferences: AppPreferencesHelper): Unit {
        // The new value comes from sessionCount2 + 1 and is written to totalCountDown. These are
        // different properties, so the result depends on how the preference helper maps them.
        preferences.totalCountDown = preferences.sessionCount2 + 1
    }

    fun incrementOpenCount(preferences: AppPreferencesHelper): Unit {
        // The read comes from totalCountFavorite2 and the write goes to totalCountFavorite.
        preferences.totalCountFavorite = preferences.totalCountFavorite2 + 1
    }

    fun incrementRateCount(preferences: AppPreferencesHelper): Unit {
        // The read comes from totalCountPlay2 and the write goes to totalCountPlay.
        preferences.totalCountPlay = preferences.totalCountPlay2 + 1
    }

    fun incrementDownloadCount(preferences: AppPreferencesHelper): Unit {
        // The read comes from totalCountSet2 and the write goes to totalCountSet.
        preferences.totalCountSet = preferences.totalCountSet2 + 1
    }

    // Set at the start from the remote config and the home fetch (SplashViewModel).
    private var configFetched = false
    private val configLoadedEvent = MutableLiveData<Boolean>()
    private var priorityCollection = ""
    private var packageName = ""
    private var requireSwitchApp = false
    private var remoteConfigApplied = false
    private var recordLoadApi = false
    private var recordFailApi = false
    private var ringtoneSourceEnabled = true
    private var useS3Ringtones = false
    private var hasHomeRingtones = false
    private var supportTp = false

    fun setConfigFetched(fetched: Boolean) { configFetched = fetched }
    fun isConfigFetched(): Boolean = configFetched
    fun getConfigLoadedEvent(): MutableLiveData<Boolean> = configLoadedEvent
    fun setPriorityCollection(collection: String) { priorityCollection = collection }
    fun getPriorityCollection(): String = priorityCollection
    fun setPackageName(name: String) { packageName = name }
    fun getPackageName(): String = packageName
    fun setRequireSwitchApp(required: Boolean) { requireSwitchApp = required }
    fun isRequireSwitchApp(): Boolean = requireSwitchApp
    fun setRemoteConfigApplied(applied: Boolean) { remoteConfigApplied = applied }
    /** The language screen is shown once the remote config is in. */
    fun isSupportLanguageScreen(): Boolean = remoteConfigApplied
    fun setRecordLoadApi(record: Boolean) { recordLoadApi = record }
    fun isRecordLoadApi(): Boolean = recordLoadApi
    fun setRecordFailApi(record: Boolean) { recordFailApi = record }
    fun isRecordFailApi(): Boolean = recordFailApi
    fun setRingtoneSourceEnabled(enabled: Boolean) { ringtoneSourceEnabled = enabled }
    fun isRingtoneSourceEnabled(): Boolean = ringtoneSourceEnabled
    fun setUseS3Ringtones(use: Boolean) { useS3Ringtones = use }
    fun isUseS3Ringtones(): Boolean = useS3Ringtones
    fun setHasHomeRingtones(has: Boolean) { hasHomeRingtones = has }
    fun getHasHomeRingtones(): Boolean = hasHomeRingtones
    /** Passed to the config fetch (the app's own config host takes it). */
    fun getSupportTp(): Boolean = supportTp

    // The onboarding's first intro page shows its alternate copy while this is set.
    var alternateIntro = false
    fun isAlternateIntro(): Boolean = alternateIntro

    /** A list screen (collection) is loading, and is on screen. */
    var isLoadingScreen = false
    var isShowingScreen = false
    // The profile screen's sign-in: where it was started from (sent with the login event), and
    // whether the screen closes once the account's pro status is confirmed.
    var loginFrom: String? = null
    var shouldGoBack = false

    // The account screen (InfoAccountFragment) marks itself active while it is shown.
    private var accountScreenActive = false
    fun setActive(active: Boolean) { accountScreenActive = active }
    fun isActive(): Boolean = accountScreenActive

    // The ringtone detail screen (part detail): the hashtag/mood a ringtone is opened under, the VIP
    // dot shown once, the refresh flags the lists read, favourites waiting to sync, and how many
    // swipes apart the detail pager shows an interstitial and reloads its native ad.
    fun setSelectedCategory(category: String?) { selectedTag = category ?: "" }
    fun getSelectedCategory(): String = selectedTag
    fun setSelectedMood(mood: String?) { moodName = mood ?: "" }
    private var vipDotShown = false
    fun isVipDotShown(): Boolean = vipDotShown
    fun setVipDotShown(shown: Boolean) { vipDotShown = shown }
    private var favoriteChanged = false
    fun setFavoriteChanged(changed: Boolean) { favoriteChanged = changed }
    fun isFavoriteChanged(): Boolean = favoriteChanged
    private var needRefreshData = false
    fun setNeedRefreshData(need: Boolean) { needRefreshData = need }
    fun isNeedRefreshData(): Boolean = needRefreshData
    var syncFavoriteEnabled = false
    private val pendingFavoriteIds: MutableSet<String> = LinkedHashSet()
    fun getPendingFavoriteIds(): MutableSet<String> = pendingFavoriteIds
    private var interSwipeInterval = 3
    fun getInterSwipeInterval(): Int = interSwipeInterval
    private var nativeReloadInterval = 3
    fun getNativeReloadInterval(): Int = nativeReloadInterval

    // The downloads and settings screens: the signal to redraw the ringtone lists,
    // and the more-app list loaded at start, to observe.
    val refreshLiveData = MutableLiveData<Boolean>()
    val ldWallPapersSettings: androidx.lifecycle.LiveData<List<AppResponse.App>>
        get() = MutableLiveData(apps)

    // The personalization screen: the Google account and VIP state the billing
    // manager holds, and the server's answers about the account.
    /** Whether the profile's free-trial offer is shown instead of the no-ads banner (the billing offer rule). */
    val isProUser: Boolean
        get() = MainApplication.getInstance().billingManager.isUseYearNoTrialOffer()
    val isVip: Boolean
        get() = MainApplication.getInstance().billingManager.isVipUser
    val isPremiumMutable: MutableLiveData<Boolean>
        get() = MainApplication.getInstance().billingManager.isVipLiveData
    val googleAccountMutable: MutableLiveData<com.google.android.gms.auth.api.signin.GoogleSignInAccount?>
        get() = MainApplication.getInstance().billingManager.signedInAccountLiveData
    var googleAccount: com.google.android.gms.auth.api.signin.GoogleSignInAccount?
        get() = googleAccountMutable.value
        set(value) { googleAccountMutable.value = value }
    val subscriptionState = MutableLiveData<account.SubscriptionState?>()
    fun logoutGoogle() {
        loggedIn = false
    }
    /** Reads the purchases of [email] from the IAP server; the profile's subscription follows (uiState). */
    fun syncEmail(email: String) {
        val application = MainApplication.getInstance()
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            application.billingManager.getPurchaseHistory(email, app.config.DeviceId.getAndroidId(application)) { uiState.postValue(it) }
        }
    }

    // The personalization screen's tab (favorites or downloads) for tracking, and the VIP dot of
    // the home and personalization screens: shown until marked seen (the detail part's VIP dot
    // flag); [dotIapState] asks the screen to hide it.
    var screenName: com.tp.tracking.event.ScreenName = com.tp.tracking.event.ScreenName.FAVORITE
    var showDotIap: Boolean?
        get() = !isVipDotShown()
        set(value) { setVipDotShown(value != true) }
    val dotIapState = MutableLiveData<Boolean>()
    // The earlier app version's list screens (G2 ui.list): the ad state changed (the list redraws
    // its ad rows); the screen the next screen view is logged for, with its tag id, and whether
    // that log is skipped once; the two flags that let back leave a list without an interstitial
    // (no screen sets them); and how long a list load may take (ms) before the weak-network message.
    val adsChanged = MutableLiveData<Boolean>()
    var screenTagId: String? = null
    var isSkipRecordScreen = false
    var first = false
    var second = false
    var loadTimeout = 10_000L
    // ---- the earlier app version's session members (its AppSession / AppSessionHolder is this class) ----

    /** Whether the device was found unsafe for ads; the welcome-back dialog then shows no native ad. */
    var isUnsecureDevice = false

    /** The screen that asked for the notification permission last (PermissionNotifyDialogV2). */
    var notifyRequestPre = "none"

    /** A no-ads dialog is on screen. */
    var isDialogShowing = false

    /** Turns true once the ads are ready (the age dialog shows its native ad then). */
    val adsReady = MutableLiveData<Boolean>()

    /** The language code picked in the language dialog. */
    var selectedLanguage = ""

    /** The notification-permission AB test group, reported with the permission tracking. */
    var abTest: Int? = null

    /** The more-apps list as it arrives; [apps] holds the last one. */
    val appsLiveData = MutableLiveData<List<AppResponse.App>>()

    /** The store's product details by product id, as billing loads them. */
    val productDetails: androidx.lifecycle.LiveData<HashMap<String, com.android.billingclient.api.ProductDetails>>
        get() = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().billingManager.productDetailsLiveData

    /** The VIP state, as billing keeps it. */
    val isPremiumUser: Boolean
        get() = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().billingManager.isVipUser

    companion object {
        /** The app's one session, which MainApplication holds. */
        @JvmStatic
        fun get(): HomeViewModel = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().homeViewModel

        @JvmStatic
        fun getInstance(): HomeViewModel = get()
    }
    // The earlier app version's screens (G2): the list and place the detail screen opens at, set by
    // the list screens before they start it; whether the detail screen is in the foreground; and
    // how its current ringtone came to play.
    var stateDetail: com.raltavo.entertainment.freeringtone.data.model.StateDetail =
        com.raltavo.entertainment.freeringtone.data.model.StateDetail()
    var isForeground = false
    var playbackSourceType: fa.PlaybackSource.PlaybackSourceType = fa.PlaybackSource.PlaybackSourceType.NONE
    /** Whether the rate dialog is pending, so the detail screen does not close itself after a download. */
    var openRateApp = false
    /** How many times the detail screen was opened, counted up to 5. */
    var gotoScreenNumber = 0
    /** Whether the user went to VIP from a rewarded-ad dialog, so the exit interstitial is skipped. */
    var isFirstClickGoVipFromRewardedAds = false
    // ---- the earlier version's home screens (ui.home: HomeFragment, RingFeaturedFragment, HomeRingtoneViewModel) ----

    /** The home header's collections as last loaded, kept for the session. */
    val collectionCache = mutableListOf<com.raltavo.entertainment.freeringtone.data.model.CategoryModel>()

    val localCollectionCache = mutableListOf<com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel>()

    /** The order the collections are pinned in (comma-separated hashtags), when the config gives one. */
    var collectionPriority: String? = null

    /** The screen the user is on, for tracking. */
    var currentScreen: com.tp.tracking.event.ScreenName = com.tp.tracking.event.ScreenName.HOME

    /** The category the user opened, null outside one. */
    var currentCategoryId: Int? = null

    /** The screen a notification asked to open ("" for none). */
    var fcmScreenTag: String = ""

    /** The more-apps item was put into the home header this session. */
    var isMoreAppAdded = false

    /** The more-apps list ([apps]) has been loaded (true) or failed (false). */
    val moreAppsLoaded = MutableLiveData<Boolean>()

    /** A collection was unlocked by a rewarded ad this session. */
    var isRewardUnlocked = false

    var isOpenedCollection = false

    /** The personal tab is shown. */
    var isPersonalTab = false

    /** Home has been set up once this session. */
    var isInitialized = false

    /** The app-open event was tracked this session. */
    var isOpenAppRecorded = false

    /** The user's city (from the location lookup), "" when unknown. */
    var city: String = ""

    /** The user's profile as the earlier version's home screen builds it (device, country, language, purchase state). */
    var userProfile = com.raltavo.entertainment.freeringtone.data.model.UserProfileBody()
    // ---- the earlier version's detail screen (DetailRingtoneViewModel) ----
    /** After a download the profile's download update may be sent again, as the detail screen does after one. */
    fun resetValuesAfterDownload() {
        setUpdateSent(UpdateType.SENT_DOWN, false)
    }

    // ---- the account screens: the earlier version's account members ----

    /** The IAP server's subscription record ([uiState]); an empty record until it has loaded. */
    val subscriptionInfo: UserSubscription
        get() = uiState.value ?: UserSubscription()

    /** The account screen's subscription: the IAP server's record while billing holds VIP, else free. */
    val subscriptionHolder: androidx.lifecycle.LiveData<ab.SubscriptionState> by lazy {
        uiState.map<UserSubscription, ab.SubscriptionState> { if (isVip) ab.SubscriptionState.Subscribed(it) else ab.SubscriptionState.Free }
    }

    /** The ringtone-player listener of the screen that plays (the downloads screen clears it when it goes). */
    var listener: player.RingtonePlayerListener? = null

    /** Takes the VIP flag the account screen set on [y8.PlayingModelHolder] into the session. */
    fun updateVipState() {
        premium = y8.PlayingModelHolder.isVipActive
    }

    /**
     * Deletes the signed-in account on the IAP server (G3's delete-account request); the callbacks
     * run on the main thread. G3's request reports no failure status, so [onFailure] gets null.
     */
    fun deleteAccount(onSuccess: () -> Unit, onFailure: (String?) -> Unit) {
        val billingManager = MainApplication.getInstance().billingManager
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            billingManager.deleteUser(
                app.account.UserIdentity(
                    email = billingManager.getSignedInEmail().orEmpty(),
                    appId = billingManager.appId,
                    mobileId = app.config.DeviceId.getAndroidId(MainApplication.getInstance())
                ),
                onSuccess = onSuccess,
                onFailed = { onFailure(null) }
            )
        }
    }
}

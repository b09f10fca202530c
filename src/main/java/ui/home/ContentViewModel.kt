package ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config2.ConfigManager
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.AppLog
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneInfo
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneID
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.StatusType
import java.io.IOException
import java.io.InterruptedIOException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The home screen's view model. The first commit holds it as the second app.util.HomeViewModel
 * (app/util/HomeViewModel.2.kt, the same constructor as the DI's ContentViewModel case); this is
 * that class under the name HomeFragment and the DI use, with the members HomeFragment calls.
 */
class ContentViewModel @Inject constructor(
    private val repository: RingtoneRepository,
    private val eventTracker: EventTracker,
    val appPreferencesHelper: AppPreferencesHelper,
    private val appSessionMng: HomeViewModel,
    private val configManager: ConfigManager<CommonInfo>
) : BaseViewModel() {
    private var isStartSessionExecuted = false
    private var loadingMore = false

    val collections = MutableLiveData<List<ObjectCollection.Collection>>()
    val loading = MutableLiveData<Boolean>()

    /** The dot on the home VIP icon; HomeFragment clears it a second after the icon is tapped. */
    val homeDot = MutableLiveData<Boolean>()

    /** Called once the home view is ready: reports the app open and stores the default mood. */
    fun loadInitialData() {
        trackHomeOpen()
        setDefaultMood()
    }

    fun trackHomeOpen() {
        // This runs once per view model. The incremented reopen count is reported before it is
        // saved.
        if (isStartSessionExecuted) return
        isStartSessionExecuted = true
        val newCount = appPreferencesHelper.countReopenApp + 1
        val statusType = if (appSessionMng.previewing) StatusType.OK else StatusType.NOK
        val startTime = appSessionMng.startTime
        eventTracker.trackOpenApp(newCount, statusType, startTime)
        appPreferencesHelper.countReopenApp = newCount
    }

    fun loadCollections() {
        viewModelScope.launch {
            // Thrown exceptions are only printed, and collections keeps its last value.
            try {
                repository.fetchCollections({ handleCollections(it) }, { handleCollectionsError(it) })
            } catch (e: InterruptedIOException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handleCollections(list: List<ObjectCollection.Collection>) {
        // An empty list publishes nothing, unlike the error path, which publishes an empty list.
        if (list.isNotEmpty()) {
            // Collections with these four hashtags are always left out of the home list.
            val collection = list.filter {
                !(it.hashtag == "downworldwide" || it.hashtag == "topdown" || it.hashtag == "newringtone" || it.hashtag == "notificationsounds")
            }.toMutableList()
            appSessionMng.searchQuery?.takeIf { it.isNotEmpty() }?.let {
                // Walk the configured hashtags backwards so the first one ends up at the front
                it.split(",").reversed().forEach { query ->
                    val index = collection.indexOfFirst { it.hashtag == query }
                    if (index != -1) {
                        // Example: query "a,b" over [x, b, a] first moves b, giving [b, x, a],
                        // then a, giving [a, b, x].
                        collection.add(0, collection.removeAt(index))
                    }
                }
            }
            collections.postValue(collection)
        }
        AppLog.logInfo("HomeViewModel collections onSuccess: size = $list")
    }

    private fun handleCollectionsError(error: String) {
        collections.postValue(arrayListOf())
        AppLog.logInfo("HomeViewModel fetchCollectionTag error: $error")
    }

    fun findSelectedMood(): MoodRingtoneModel {
        val moodRingtone = appPreferencesHelper.moodRingtone
        // A missing or empty stored mood falls back to MOOD_PEACE. first() throws if no built mood
        // has that id.
        val selectedMood = if (moodRingtone.isNullOrEmpty()) MoodRingtoneID.MOOD_PEACE.mood else moodRingtone
        return appSessionMng.buildMoodList().first { it.idMood == selectedMood }
    }

    fun isLoadMoreAllowed(): Boolean = appSessionMng.backgroundSet

    /** The home list reached its end. */
    fun loadMore() = loadMoreHomeRingtones()

    fun loadMoreHomeRingtones() {
        // This returns early when the tutorial is not visible or a load is already marked running.
        if (!appSessionMng.tutorialVisible) return
        if (loadingMore) return

        viewModelScope.launch {
            // A next page of 0 or -1 ends paging, and no request is made.
            if (repository.getNextPage() == 0 || repository.getNextPage() == -1) return@launch
            // Paging stops once 400 home ringtones have been counted.
            if (appPreferencesHelper.numberRingtoneHome >= 400) return@launch
            // refreshingState is set here and cleared in handleHomePage (or below when no page
            // comes), so a second load cannot start while one is in flight.
            if (appSessionMng.refreshingState.value == true) return@launch

            appSessionMng.refreshingState.value = true
            setLoadingMore(true)

            val ringSite: Boolean = configManager.commonInfo.getSupportRingSiteGroup(appPreferencesHelper.country)

            AppLog.logDebug("RT-3053 call 1")

            var answered = false
            try {
                repository.fetchHomePage(ringSite) { answered = true; handleHomePage(it) }
            } finally {
                // No page came (another home-page load was in flight, or this one was cancelled).
                if (!answered) {
                    appSessionMng.refreshingState.value = false
                    setLoadingMore(false)
                }
            }
        }
    }

    private fun handleHomePage(it: HomePage) {
        appSessionMng.refreshingState.postValue(false)
        // A load-more page carries the rows so far, its own after them.
        appSessionMng.homePage.postValue(HomePage(appSessionMng.homePage.value?.ringtones.orEmpty() + it.ringtones.orEmpty(), true))
        viewModelScope.launch {
            // loadingMore stays true for 3 seconds after a page arrives, so repeated calls cannot
            // start another load right away.
            delay(3000)
            setLoadingMore(false)
        }
    }

    /**
     * The ringtones kept on the device (the app database), handed over as a home page while the
     * online lists are not there yet.
     */
    fun loadOfflineRingtones(onLoaded: (HomeRingtoneInfo) -> Unit) {
        viewModelScope.launch {
            val ringtones: List<Ringtone> = try {
                MainApplication.getInstance().ringtoneDao.getAllRingtones()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
            onLoaded(HomeRingtoneInfo(ringtones))
        }
    }

    fun observeHomeRingtones(dataListener: ((HomeRingtoneInfo) -> Unit)?) {
        repository.setHomeRingtoneListener { notifyDataListener(dataListener, it) }
    }

    /** The home view is going away: the repository stops reporting home ringtones to it. */
    fun stopObserving() {
        observeHomeRingtones(null)
    }

    fun reset() {
        repository.setCurrentPage(0)
        repository.setCursor(null)
        repository.setLoading(false)
    }

    private fun notifyDataListener(dataListener: ((HomeRingtoneInfo) -> Unit)?, it: HomeRingtoneInfo) {
        dataListener?.invoke(it)
    }

    fun setDefaultMood() {
        if (appPreferencesHelper.moodRingtone.isNullOrEmpty()) {
            // The default is stored only when no mood is saved and isBackgroundSet is true.
            if (isLoadMoreAllowed()) {
                appPreferencesHelper.moodRingtone = MoodRingtoneID.MOOD_PEACE.mood
            }
        }
    }

    fun setLoadingMore(value: Boolean) {
        loadingMore = value
    }

    /** The mood feature is on (the same session flag that lets setDefaultMood store a mood). */
    fun isMoodAvailable(): Boolean = isLoadMoreAllowed()

    /** The stored mood (peace when none is stored), or null when no built mood has that id. */
    fun currentMood(): MoodRingtoneModel? = try {
        findSelectedMood()
    } catch (e: NoSuchElementException) {
        null
    }

    // ---- part mood: the mood tab's feed ----

    /**
     * The mood tab's list: the current mood's ringtones from the session's per-mood lists, handed to
     * the mood tab as the home feed. The first time, every mood's list is loaded into the session
     * (a mood picked later finds its list there, or gets it when it arrives), as the onboarding's
     * mood page does.
     */
    fun loadFeed() {
        val mood = currentMood() ?: return
        appSessionMng.ringtonesByCategory[mood.idMood]?.let {
            appSessionMng.homeFeed.postValue(HomePage(it))
            return
        }
        viewModelScope.launch {
            appSessionMng.buildMoodList().forEach { each ->
                repository.fetchRingtonesByMood(each.idMood, "mood", { ringtones ->
                    appSessionMng.ringtonesByCategory[each.idMood] = ringtones
                    if (each.idMood == currentMood()?.idMood) appSessionMng.homeFeed.postValue(HomePage(ringtones))
                }, { error -> AppLog.logDebug("loadFeed ${each.idMood}: $error") })
            }
        }
    }

    // The earlier version's home screen (com.raltavo...ui.home.HomeFragment) on this model.

    /** Its bottom tab shown: 0 ringtones, 1 search, 2 personal, 3 settings. */
    var currentTab = 0

    /** A home list load is running. */
    @JvmName("isHomeListLoading")
    fun isLoading(): Boolean = loading.value == true

    /**
     * Loads the more-apps list into the session (an empty one keeps the list it holds) and tells the
     * home list through moreAppsLoaded whether it loaded.
     */
    fun getMoreApp() {
        viewModelScope.launch {
            when (val appRes = repository.getMoreApps()) {
                is app.network.Result.Success -> {
                    appRes.value?.let {
                        if (it.data.isNotEmpty()) appSessionMng.apps = it.data
                    }
                    appSessionMng.moreAppsLoaded.postValue(true)
                }
                else -> appSessionMng.moreAppsLoaded.postValue(false)
            }
        }
    }

    /** The earlier version's home screen: sends the profile it filled in. */
    fun updateProfileFirst(profile: com.raltavo.entertainment.freeringtone.data.model.UserProfileBody) {
        viewModelScope.launch { repository.sendProfile(profile, MainApplication.getInstance().apiKey) }
    }
}
